/*
 * Process-wide setup runs in onCreate: preferences, network context, ad filters, VPN state
 * listening, stored config loading, Mobile Ads, Adjust and the install referrer, partly in
 * coroutines on the main dispatcher. SpeedSpUtils.initSp runs first, before any read of
 * SpeedSpUtils.sp below. The class also records the most recently started activity, and
 * onMoveToForeground uses it to relaunch the splash screen whenever the process returns to the
 * foreground, unless an ad is showing. VPN state changes are logged as events and copied into
 * SpeedRetrofit.linked. The periodic config fetch starts here only when an install referrer is
 * already cached; otherwise the referrer client is handed to ReferrerStateListener.
 */
package com.ixtebex.solmelix

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import callbacks.ActivityCallbacks
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.android.installreferrer.api.InstallReferrerClient
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.gson.Gson
import com.solmelix.vpncore.VpnHelper
import com.solmelix.vpncore.base.VPN
import com.solmelix.vpncore.impl.DefaultNotificationFactory
import com.ixtebex.data.ResponseB
import com.ixtebex.data.SpeedData
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.myjni.JniCrypt
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.ui.SpeedSplashActivity
import com.ixtebex.solmelix.utils_v.FireEvent
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import speed.SpeedConfig
import storage.ResponseStorage
import vpn.core.VpnCoreConfig
import vpn.core.VpnStateManager
import java.util.ArrayList
import java.util.HashMap

class SpeedApp : Application(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver, VPN.StateListener {

    /**
     * Set by onActivityStarted and read by onMoveToForeground, both to check for an ad and as the
     * context that launches the splash; it stays null until the first activity starts.
     */
    private var currentActivity: Activity? = null

    /**
     * Filled by the IP lookup in onCreate; it stays empty if that lookup fails or has not
     * finished, and then the blacklist upload sends an empty xxIp.
     */
    private var ipAddress = ""

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var proxyInstance: VpnHelper

        /**
         * Runs when SpeedApp is first loaded, so the notification icon and the activity class are
         * set before onCreate or any VPN notification.
         */
        init {
            DefaultNotificationFactory.notificationIcon = R.mipmap.ic_launcher
            VpnCoreConfig.activityClass = SpeedSplashActivity::class.java
        }
    }

    override fun onCreate() {
        super.onCreate()
        SpeedSpUtils.initSp(this)
        SpeedRetrofit.context = this

        // ads block
        SpeedAds.blockFilter = blockFilter@{ place ->
            if (place == "finish" || place == "report") {
                // For "finish" and "report" while disconnected, the ad is allowed only when
                // adGHIJKFetchAfterConnection is exactly false; a null newResponse gives null ==
                // false, which blocks it. Every other place, and any place while connected,
                // returns true.
                if (!VpnStateManager.stateFlow.value.isConnected)
                    return@blockFilter ResponseBManger.newResponse?.adGHIJKFetchAfterConnection == false
            }
            return@blockFilter true
        }
        SpeedAds.valueProvider = valueProvider@{
            // Gives the selected server's ipXZX, or an empty string when no smart bean is set yet.
            return@valueProvider ResponseCManger.smartBean.value?.ipXZX ?: ""
        }

        VpnStateManager.addListener(this)
        // Called once by hand, so the startup state is logged and SpeedRetrofit.linked is set
        // without waiting for the first change.
        onStateChanged(VpnStateManager.getState())
        proxyInstance = VpnHelper(this)

        // Runs before the coroutines below, so ResponseBManger.newResponse is set when onCreate
        // returns unless loading threw.
        initResponseConfig()
        // This scope is never cancelled, so its jobs live as long as the process.
        val mainScope = CoroutineScope(Dispatchers.Main)
        mainScope.launch {
            // On failure the lookup is ignored, and ipAddress and SpeedRetrofit.country keep their
            // earlier values.
            this.launch(start = CoroutineStart.LAZY) {
                try {
                    val api = SpeedRetrofit.createService(true)
                    val response = api.getIpInfo("https://ipapi.co/json")
                    ipAddress = response.ip
                    SpeedRetrofit.country = response.country
                } catch (e: Exception) {
                    // the IP lookup is optional
                }
            }.start()
            this.launch(start = CoroutineStart.LAZY) {
                try {
                    // Loads the stored "speed" data and hands its speed.str to SpeedConfig; any
                    // failure is only logged.
                    val bean_r = ResponseStorage.load(this@SpeedApp, "speed", SpeedData::class.java)
                    SpeedConfig.load(bean_r.speed.str)
                } catch (e: Exception) {
                    Log.d("SpeedApp", "onCreate:${e.message} ")
                }
            }.start()
            // The VPN core calls this with connection attempts; it returns true only when the
            // server answers with code 200.
            VpnCoreConfig.blackListFilter = object : VpnCoreConfig.ConnectionFilter {
                override suspend fun upload(conInfo: MutableList<VPN.ConnectionInfo>?): Boolean {
                    val requestBody = HashMap<String, Any?>()
                    requestBody.putAll(SpeedRetrofit.buildParams())

                    val xxInformation = HashMap<String, Any?>()

                    val smartBean =
                        ResponseCManger.smartBean.value ?: return false

                    xxInformation["nameXX"] = smartBean.nameXX
                    xxInformation["countryXX"] = smartBean.countryZAQ
                    xxInformation["delayXX"] = smartBean.timeDelay
                    xxInformation["ipXX"] = smartBean.ipXZX

                    xxInformation["linkInt"] = 0

                    val indexList = ArrayList<Map<String, Any?>>()
                    conInfo!!.forEach {
                        val index = HashMap<String, Any?>()
                        index["protXX"] = it.port
                        index["haoTime"] = it.duration
                        // Example: a failed TCP attempt gives index 2 and codeXX 1, and a
                        // successful UDP attempt gives index 1 and codeXX 0.
                        index["index"] = if (it.useUdp) 1 else 2
                        index["codeXX"] = if (it.success) 0 else 1
                        indexList.add(index)
                    }
                    xxInformation["indexList"] = indexList
                    requestBody["xxInformation"] = xxInformation
                    requestBody["xxIp"] = ipAddress
                    // The upload always starts at least two seconds after the filter is called.
                    delay(2000)
                    // A network error or a failed read of the response code yields false instead
                    // of propagating.
                    val response = try {
                        SpeedRetrofit.createService(false).upload(requestBody)
                    } catch (e: Exception) {
                        return false
                    }

                    return try {
                        response.newResponseCode == 200
                    } catch (e: Exception) {
                        false
                    }
                }
            }
            MobileAds.initialize(this@SpeedApp)
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder()
                    .setTestDeviceIds(listOf("C5ABF242BF62B81DA385C6049E2F9C81"))
                    .build()
            )
        }
        // Delivers ON_START each time the whole process enters the foreground, including the first
        // launch.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(this)

        JniCrypt.setContext(this)

        val adjustConfig = AdjustConfig(
            this,
            "YOUR_ADJUST_APP_TOKEN",
            AdjustConfig.ENVIRONMENT_PRODUCTION
        )

        adjustConfig.setLogLevel(LogLevel.WARN)
        Adjust.onCreate(adjustConfig)
        // A second callback object, so both SpeedApp and ActivityCallbacks receive every activity
        // event.
        registerActivityLifecycleCallbacks(ActivityCallbacks())
        // A null cache means no referrer has been stored yet, so the referrer client is started;
        // the config loop starts here only when a value exists.
        val cache = SpeedSpUtils.sp.getString("installReferrer", null)
        if (cache == null) {
            val referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(ReferrerStateListener(referrerClient, this))
        }
        if (cache != null) MainScope().initConfigLoopFetch()
        JniCrypt.getStr()
    }

    /**
     * Prefers the JSON saved under "NewResponseB"; when that is missing or empty, it loads
     * "response_organic" or "response" depending on isOrganic. In both cases newResponse is set
     * and refreshed only if it is still null, so an earlier value wins, and exceptions are printed
     * and leave it unchanged.
     */
    fun initResponseConfig() {
        try {
            val str_r = SpeedSpUtils.sp.getString("NewResponseB", "")
            if (str_r.isNullOrEmpty()) {
                val is_organic = SpeedSpUtils.isOrganic()
                val bean =
                    ResponseStorage.load(
                        this,
                        if (is_organic) "response_organic" else "response",
                        ResponseB::class.java
                    )
                if (ResponseBManger.newResponse == null) {
                    ResponseBManger.newResponse = bean.newResponse
                    ResponseBManger.refresh()
                }
            } else {
                val bean = Gson().fromJson(str_r, ResponseB::class.java)
                if (ResponseBManger.newResponse == null) {
                    ResponseBManger.newResponse = bean.newResponse
                    ResponseBManger.refresh()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityStarted(activity: Activity) {
        // If the previously started activity was an ad, it is finished when the splash starts, so
        // it is not left behind the splash.
        if (activity is SpeedSplashActivity) {
            val currentClass = currentActivity
            if (currentClass is AdActivity) {
                currentClass.finish()
            }
        }
        // Updated after the check so the check sees the previous activity.
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // An ad activity on top is left alone; otherwise a new task launches the splash screen.
        if (currentActivity !is AdActivity) {
            val intent = Intent(currentActivity, SpeedSplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            currentActivity?.startActivity(intent)
        }
    }

    override fun onStateChanged(state: VPN.VPNState) {
        // Only these three states log an event; any other state logs nothing.
        when (state) {
            VPN.VPNState.CONNECTED -> {
                FireEvent.logEvent("Connecting_Succeed")
            }

            VPN.VPNState.CONNECTING -> {
                FireEvent.logEvent("Connecting_Start")
            }

            VPN.VPNState.CONNECT_FAIL -> {
                FireEvent.logEvent("Connecting_Fail")
            }

            else -> {}
        }
        // Set on every change, so it is true only while the state is exactly CONNECTED.
        SpeedRetrofit.linked = state == VPN.VPNState.CONNECTED
    }
}
