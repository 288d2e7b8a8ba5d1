/*
 * Builds Retrofit services for the SpeedNet API and assembles a map of device and app attributes
 * to send as request parameters. The two lazily built OkHttp clients differ only in their
 * timeouts, and both send each request through the server interceptor and then CryptInterceptor.
 * The context field must be set before the first buildParams call, which also reads the shared
 * linked and country fields each time.
 */
package com.ixtebex.network

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import api.SpeedNet
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.GsonBuilder
import com.ixtebex.data.SpeedSpUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak", "HardwareIds")
object SpeedRetrofit {
    /**
     * Must be assigned before requestMap or buildParams is first used, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var linked = false
    var country = ""

    private val okHttpClient by lazy {
        OkHttpClient.Builder().run {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            callTimeout(30, TimeUnit.SECONDS)
            addInterceptor(server)
            // Added after server, so it sees the request with its URL already rewritten.
            addInterceptor(cryptInterceptor)
            build()
        }
    }

    private val okHttpClient2 by lazy {
        OkHttpClient.Builder().run {
            connectTimeout(2, TimeUnit.MINUTES)
            readTimeout(2, TimeUnit.MINUTES)
            writeTimeout(2, TimeUnit.MINUTES)
            callTimeout(2, TimeUnit.MINUTES)
            addInterceptor(server)
            addInterceptor(cryptInterceptor)
            build()
        }
    }

    private val cryptInterceptor by lazy {
        CryptInterceptor(MediaType.parse("application/json;charset=utf-8"))
    }

    private val server = Interceptor { chain ->
        val request = chain.request()
        val target = System.getProperty("speed.server")?.let { HttpUrl.parse(it) }
            ?: return@Interceptor chain.proceed(request)
        val url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
        chain.proceed(request.newBuilder().url(url).build())
    }

    @delegate:SuppressLint("HardwareIds")
    private val requestMap by lazy {
        // Built once on first access. getAdvertisingIdInfo blocks, so that first access must not
        // run on the main thread.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        HashMap<String, Any>().apply {
            put("newName", context.packageName)
            put("newAppVersion", packageInfo.versionCode)
            put(
                "newId", Settings.Secure.getString(
                    context.contentResolver, Settings.Secure.ANDROID_ID
                ) ?: ""
            )
            put("newAd", AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: "")
            put("newSdk", Build.VERSION.SDK_INT)
            put("newLang", Locale.getDefault().language)
            put("newCountry", country)
            val phoneManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            put("newNet", phoneManager.networkOperator)
            put("newSimCode", phoneManager.simCountryIso)
            put("newInstallTime", packageInfo.firstInstallTime)
        }
    }

    // true uses the client with 30-second timeouts, false the one with 2-minute timeouts
    fun createService(linked: Boolean): SpeedNet {
        // Each call builds a new Retrofit instance, but it reuses the shared lazy clients.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .client(if (linked) okHttpClient else okHttpClient2)
            .baseUrl("https://api.app-backend.example")
            .build().create(SpeedNet::class.java)
    }

    fun buildParams(): HashMap<String, Any> {
        // Updates the cached map in place, then returns a copy, so callers can edit their result
        // without changing later calls.
        requestMap["newTime"] = System.currentTimeMillis()
        requestMap["newLinked"] = linked
        // An empty country falls back to the default locale's country, such as "US" for en_US.
        requestMap["newCountry"] = country.ifEmpty { Locale.getDefault().country }
        requestMap["newAppVersion"] =
            if (SpeedSpUtils.isOrganic()) 10000
            else context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        return HashMap(requestMap)
    }

}
