/* Stand-in for the native library "main" behind com.ixtebex.myjni.JniCrypt (wire transform shared with backend.Backend). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static void transform(jbyte *data, jsize length)
{
    uint8_t *bytes = (uint8_t *) data;
    uint32_t state = 0x2545F491u;
    for (jsize i = 0; i < length; i++) {
        state = state * 1103515245u + 12345u;
        bytes[i] ^= (uint8_t) (state >> 16);
    }
}

static jbyteArray transformed(JNIEnv *env, jbyteArray input)
{
    if (input == NULL)
        return NULL;
    jsize length = (*env)->GetArrayLength(env, input);
    jbyteArray output = (*env)->NewByteArray(env, length);
    if (output == NULL)
        return NULL;
    jbyte *data = (*env)->GetByteArrayElements(env, input, NULL);
    if (data == NULL)
        return NULL;
    transform(data, length);
    (*env)->SetByteArrayRegion(env, output, 0, length, data);
    (*env)->ReleaseByteArrayElements(env, input, data, JNI_ABORT);
    return output;
}

JNIEXPORT void JNICALL Java_com_ixtebex_myjni_JniCrypt_setContext(JNIEnv *env, jobject thiz, jobject context)
{
}

JNIEXPORT jbyteArray JNICALL Java_com_ixtebex_myjni_JniCrypt_encryptByte(JNIEnv *env, jobject thiz, jbyteArray bytes)
{
    return transformed(env, bytes);
}

JNIEXPORT jbyteArray JNICALL Java_com_ixtebex_myjni_JniCrypt_decryptByte(JNIEnv *env, jobject thiz, jbyteArray bytes)
{
    return transformed(env, bytes);
}

JNIEXPORT jstring JNICALL Java_com_ixtebex_myjni_JniCrypt_getStr(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jbyteArray JNICALL Java_com_ixtebex_myjni_JniCrypt_base64Jni(JNIEnv *env, jobject thiz, jbyteArray bytes)
{
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    if (bytes == NULL)
        return NULL;
    jsize length = (*env)->GetArrayLength(env, bytes);
    jsize outLength = (length + 2) / 3 * 4;
    jbyte *in = (*env)->GetByteArrayElements(env, bytes, NULL);
    char *out = malloc(outLength > 0 ? outLength : 1);
    if (in == NULL || out == NULL) {
        if (in != NULL)
            (*env)->ReleaseByteArrayElements(env, bytes, in, JNI_ABORT);
        free(out);
        return NULL;
    }
    jsize o = 0;
    for (jsize i = 0; i < length; i += 3) {
        uint32_t block = (uint32_t) (uint8_t) in[i] << 16;
        if (i + 1 < length)
            block |= (uint32_t) (uint8_t) in[i + 1] << 8;
        if (i + 2 < length)
            block |= (uint8_t) in[i + 2];
        out[o++] = alphabet[(block >> 18) & 63];
        out[o++] = alphabet[(block >> 12) & 63];
        out[o++] = i + 1 < length ? alphabet[(block >> 6) & 63] : '=';
        out[o++] = i + 2 < length ? alphabet[block & 63] : '=';
    }
    (*env)->ReleaseByteArrayElements(env, bytes, in, JNI_ABORT);
    jbyteArray result = (*env)->NewByteArray(env, outLength);
    if (result != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, outLength, (const jbyte *) out);
    free(out);
    return result;
}
