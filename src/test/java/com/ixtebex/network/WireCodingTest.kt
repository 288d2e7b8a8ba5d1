/*
 * Tests the network layer: how SpeedRetrofit.buildParams picks the app version and country, and
 * how CryptInterceptor encodes request bodies and decodes replies. A second interceptor acts as
 * the server, so no socket is ever opened. It captures the bytes the client would send and returns
 * a canned reply. Locale and SpeedRetrofit.country are process-wide, so the first test restores
 * them in finally.
 */
package com.ixtebex.network

import backend.Backend
import com.ixtebex.data.SpeedSpUtils
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.Locale
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class WireCodingTest {

    @Test
    fun buildParamsSendsOrganicVersionAndLocaleCountryFallback() {
        val app = RuntimeEnvironment.getApplication()
        val locale = Locale.getDefault()
        try {
            // With a Japan locale and an empty stored country, the test expects the country to
            // fall back to the locale's code "JP". It also expects the version to be the installed
            // package's versionCode.
            Locale.setDefault(Locale.JAPAN)
            SpeedRetrofit.country = ""
            val params = SpeedRetrofit.buildParams()
            assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionCode, params["newAppVersion"])
            assertEquals("JP", params["newCountry"])

            // Once the stored referrer marks an organic install, the test expects the fixed
            // version 10000 in place of the real versionCode. A country that has been set must
            // also win over the locale.
            SpeedSpUtils.spSave("installReferrer", "utm_source=google-play&utm_medium=organic")
            SpeedRetrofit.country = "DE"
            val organic = SpeedRetrofit.buildParams()
            assertEquals(10000, organic["newAppVersion"])
            assertEquals("DE", organic["newCountry"])
        } finally {
            // Restores the global state so later tests see the default locale and no country.
            Locale.setDefault(locale)
            SpeedRetrofit.country = ""
        }
    }

    @Test
    fun bodiesEncodedRepliesDecodedPlainRepliesPassed() {
        val json = "{\"newResponseCode\":200}"
        // The reply is built in the form the interceptor is expected to undo: gzip, then
        // Backend.transform, then Base64. Decoding it must give back the original JSON.
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(json.toByteArray()) } }
        val encoded = Base64.getEncoder().encode(Backend.transform(zipped.toByteArray()))
        var sent = ByteArray(0)
        var reply = encoded
        var code = 200
        // Order matters here: CryptInterceptor runs first, so the lambda interceptor sees the
        // already transformed request body.
        val client = OkHttpClient.Builder()
            .addInterceptor(CryptInterceptor(MediaType.parse("application/json;charset=utf-8")))
            .addInterceptor { chain ->
                sent = Buffer().also { chain.request().body()?.writeTo(it) }.readByteArray()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .body(ResponseBody.create(null, reply)).build()
            }.build()
        // A null body sends a GET; otherwise the request is a JSON POST.
        fun call(body: String?) = client.newCall(Request.Builder().url("http://127.0.0.1:1/config").apply {
            if (body != null) post(RequestBody.create(MediaType.parse("application/json"), body))
        }.build()).execute().body()!!.string()

        assertEquals(json, call("{\"newName\":\"x\"}"))
        // The bytes sent must equal Backend.transform of the plain body, with no gzip or Base64 on
        // the way out.
        assertArrayEquals(Backend.transform("{\"newName\":\"x\"}".toByteArray()), sent)

        // A plain JSON reply that is not in the encoded form must pass through unchanged, for a
        // 200 and also for a 404.
        reply = "{\"ip\":\"127.0.0.1\"}".toByteArray()
        assertEquals("{\"ip\":\"127.0.0.1\"}", call(null))
        code = 404
        assertEquals("{\"ip\":\"127.0.0.1\"}", call(null))
    }
}
