/*
 * Encrypts outgoing request bodies with JniCrypt and decodes successful response bodies by Base64
 * decoding, decrypting and then decompressing them. Both bodies are buffered whole in memory. The
 * media type given to the constructor labels every rewritten body. Failures outside the decode
 * step reach the caller as the original exception through sneakyThrow.
 */
package com.ixtebex.network;

import java.util.Base64;
import com.ixtebex.myjni.JniCrypt;

import java.io.IOException;


import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;
import okio.BufferedSource;

public final class CryptInterceptor implements Interceptor {
    public final MediaType client;

    public CryptInterceptor(MediaType mediaType) {
        this.client = mediaType;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            // Any other Chain implementation makes this cast throw, and that exception is rethrown
            // unchanged.
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            Request request = realChain.request();
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                byte[] plainBody = buffer.readByteArray();
                // An empty body, or a null or empty encryption result, leaves the original request
                // unchanged.
                if (!(plainBody.length == 0)) {
                    byte[] encryptByte = JniCrypt.INSTANCE.encryptByte(plainBody);
                    if (encryptByte != null && !(encryptByte.length == 0)) {
                        Request.Builder requestBuilder = request.newBuilder();
                        String method = request.method();
                        // The request keeps its method, with POST used only when the method is
                        // null.
                        requestBuilder.method(method == null ? "POST" : method, RequestBody.create(this.client, encryptByte));
                        request = requestBuilder.build();
                    }
                }
            }
            Response response = realChain.proceed(request);
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                long contentLength = responseBody.contentLength();
                // A byte array cannot hold more than Integer.MAX_VALUE bytes, so a larger declared
                // length is rejected before reading. An unknown length of -1 passes this check.
                if (contentLength > Integer.MAX_VALUE) {
                    throw new IOException("Cannot buffer entire body for content length: " + contentLength);
                }
                byte[] bArr;
                // Reading drains and closes the original source, so the bytes read become the body
                // that is passed on unless a decoded one replaces it.
                try (BufferedSource source = responseBody.source()) {
                    bArr = source.readByteArray();
                }
                response = response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bArr)).build();
                int length = bArr.length;
                // A known length that differs from the bytes read fails the call, e.g. a
                // Content-Length of 100 with 80 bytes read. A length of -1 skips the check.
                if (contentLength != -1 && contentLength != length) {
                    throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
                }
                // Only non-empty responses with code 200 are decoded. All others pass on the
                // buffered bytes with their original content type.
                if (bArr != null && !(bArr.length == 0) && response.code() == 200) {
                    try {
                        byte[] decode = Base64.getDecoder().decode(bArr);
                        JniCrypt jniCrypt = JniCrypt.INSTANCE;
                        byte[] decompress = jniCrypt.decompress(jniCrypt.decryptByte(decode));
                        // An empty decompressed result keeps the buffered original body and its
                        // content type.
                        if (!(decompress.length == 0)) {
                            Response.Builder responseBuilder = response.newBuilder();
                            responseBuilder.body(ResponseBody.create(this.client, decompress));
                            response = responseBuilder.build();
                        }
                    } catch (Exception unused) {
                        // If Base64 decoding, decryption or decompression throws, the raw bytes
                        // are passed on, but labelled with the client media type instead of the
                        // original content type.
                        Response.Builder fallbackBuilder = response.newBuilder();
                        fallbackBuilder.body(ResponseBody.create(this.client, bArr));
                        response = fallbackBuilder.build();
                    }
                }
            }
            return response;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, leaves as
        // it is, and no value is ever returned.
        throw (T) thrown;
    }
}
