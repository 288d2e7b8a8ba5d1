/*
 * Bridges to a native library for encrypting, decrypting and Base64-encoding byte arrays, and adds
 * Java-side GZIP compression, Base64 encoding and an AES routine. httpDecrypt chains the pieces
 * for response bodies: Base64 decode, then native decrypt, then gunzip. The byte-array helpers
 * return the input unchanged rather than throw, so callers get the original bytes when a step
 * fails.
 */
package com.ixtebex.myjni

import android.content.Context

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Base64
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal object JniCrypt {

    init {
        // Runs on first access to this object; every external function needs the library loaded,
        // and a missing library raises UnsatisfiedLinkError here.
        System.loadLibrary("main")
    }

    /*
        向ndk传入Context
     */
    external fun setContext(context: Context)

    /*
       解析encrypt的数据
    */
    external fun decryptByte(byteArray: ByteArray): ByteArray?

    /*
        获取字符串
     */
    external fun getStr(): String

    /*
        ndk的base64函数
     */
    external fun base64Jni(bytes: ByteArray): ByteArray?

    /*
        ndk的加密函数
     */
    external fun encryptByte(byteArray: ByteArray): ByteArray?

    /*
        java层使用AES，按cipherMode加密或解密
     */
    private fun javaEncrypt(byteArray: ByteArray, cipherMode: Int): ByteArray {
        // The fixed string's UTF-8 bytes become the key, and Cipher.init rejects keys that aren't
        // 16, 24 or 32 bytes long; ECB needs no IV, and PKCS5 padding rounds the output up to
        // whole 16-byte blocks.
        val aesKey = "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)
        val key = SecretKeySpec(aesKey, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(cipherMode, key)
        return cipher.doFinal(byteArray)
    }


    /*
        java层base64编码，javaEncrypt的结果不被使用
     */
    fun baseEncode(byteArray: ByteArray): ByteArray {
        try {
            javaEncrypt(byteArray, Cipher.DECRYPT_MODE);
        } catch (e: Exception) {
        }
        // Uses the standard Base64 alphabet with padding, so for example 3 input bytes give 4
        // output bytes.
        return Base64.getEncoder().encode(byteArray)
    }

    /*
       使用GZIP压缩数据
   */
    private fun compress(inputStream: InputStream, oos: OutputStream) {
        var gos: GZIPOutputStream? = null
        try {
            gos = GZIPOutputStream(oos)
            // Copies in 1024-byte chunks until read returns -1; finish then writes the GZIP
            // trailer, without which the output can't be decompressed.
            val buffer = ByteArray(1024)
            var offset: Int
            while (inputStream.read(buffer, 0, buffer.size).also { offset = it } != -1) {
                gos.write(buffer, 0, offset)
            }
            gos.finish()
            gos.flush()
        } catch (e: Exception) {
            e.message!!
        } finally {
            try {
                // Closing the GZIP stream also closes the wrapped output stream; errors from close
                // are ignored.
                gos?.close()
            } catch (e: Exception) {
            }
        }
    }

    /*
        使用GZIP解压数据
     */
    private fun decompress(inputStream: InputStream, oos: OutputStream) {
        var gis: GZIPInputStream? = null
        try {
            // The constructor reads the GZIP header, so input that isn't GZIP fails here and the
            // exception is passed on to the caller.
            gis = GZIPInputStream(inputStream)
            val buffer = ByteArray(1024)
            var offset: Int
            while (gis.read(buffer, 0, buffer.size).also { offset = it } != -1) {
                oos.write(buffer, 0, offset)
            }
            gis.close()
        } catch (e: Exception) {
            throw e
        } finally {
            try {
                gis?.close()
            } catch (e: Exception) {
            }
        }
    }

    /*
        使用compress函数，压缩byte数据
     */
    fun compress(byteArray: ByteArray): ByteArray? {
        return try {
            val byteInput = ByteArrayInputStream(byteArray)
            val byteOutput = ByteArrayOutputStream()
            compress(byteInput, byteOutput)
            val returnByte = byteOutput.toByteArray()
            byteOutput.flush()
            byteOutput.close()
            byteInput.close()
            return returnByte
        } catch (e: Exception) {
            // On failure the input comes back unchanged, so the return value alone doesn't show
            // whether compression happened.
            return byteArray
        }
    }

    /*
        使用decompress函数，解压gzip数据
     */
    fun decompress(byteArray: ByteArray): ByteArray {
        // Starts as the input so that data that isn't valid GZIP, such as plain text, comes back
        // unchanged instead of throwing.
        var returnByte = byteArray
        val byteInput = ByteArrayInputStream(byteArray)
        val byteOutput = ByteArrayOutputStream()
        try {
            decompress(byteInput, byteOutput)
            returnByte = byteOutput.toByteArray()
            byteOutput.flush()
            byteOutput.close()
            byteInput.close()
        } catch (e: Exception) {
        }
        return returnByte
    }

    /*
        对HTTP返回的数据进行base64解码、解密和gzip解压处理
     */
    fun httpDecrypt(srcData: ByteArray): ByteArray? {
        // Each step overwrites this only on success: if Base64 decoding fails, or decryptByte
        // throws or returns null, the original bytes are returned; if decryption works but the
        // result isn't GZIP, decompress returns the decrypted bytes.
        var encryptDecode = srcData
        try {
            val baseData = Base64.getDecoder().decode(srcData)
            encryptDecode = decryptByte(baseData)!!
            encryptDecode = decompress(encryptDecode)
        } catch (e: Exception) {
            ;
        }
        return encryptDecode;
    }


}
