/*
 * Robolectric tests of SpeedApp startup against a local Backend server, whose base address is
 * passed through the "speed.server" system property. The app's startup runs its config loop
 * asynchronously and leaves state in singletons, so setUp resets ResponseBManger, ResponseCManger,
 * the country, the blacklist filter and the logged analytics events before every test. waitFor
 * steps the main looper and also sleeps in real time, so both posted tasks and off-thread network
 * calls make progress. awaitLoop waits for one full cycle. The tests then check stored
 * preferences, ad setup, analytics events, referrer handling, VPN state events, the upload filter
 * and the splash restart.
 */
package com.ixtebex.solmelix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import androidx.startup.InitializationProvider
import backend.Backend
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.AdActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.ixtebex.data.ResponseB
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.ui.SpeedSplashActivity
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpn.connection.ConnectionType
import vpn.core.VpnCoreConfig
import vpn.core.VpnStateManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Robolectric creates the application and runs its onCreate before each test body starts.
     */
    private val app = RuntimeEnvironment.getApplication() as SpeedApp

    @Before
    fun setUp() {
        // Backend.start yields the server address. Backend.clear empties the recorded requests, so
        // each test's Backend.requests checks start from nothing.
        System.setProperty("speed.server", Backend.start())
        Backend.clear()
        FirebaseAnalytics.getLoggedEvents().clear()
        ResponseBManger.responseLoaded.value = false
        ResponseCManger.loading.value = false
        ResponseCManger.beanList = null
        SpeedRetrofit.country = ""
        VpnCoreConfig.blackListFilter = null
    }

    @After
    fun tearDown() {
        ResponseBManger.newResponse = null
        ResponseCManger.beanList = null
    }

    /**
     * Advances the main looper's clock by millis and runs every task due in that span; the default
     * step is 100 ms.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Tries up to 500 rounds of 100 ms looper time plus a 20 ms real sleep, about 50 s of looper
     * time and over 10 s real, before failing. The sleep lets network work off the main thread
     * finish.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            idle()
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Logged events are name and parameter pairs; this keeps only the ones with the given name.
     */
    private fun events(name: String) = FirebaseAnalytics.getLoggedEvents().filter { it.first == name }

    /**
     * A full cycle means the config is loaded, the server list has been requested and its loading
     * has finished.
     */
    private fun awaitLoop() = waitFor("config loop") {
        ResponseBManger.responseLoaded.value == true && Backend.requests("/list").isNotEmpty() &&
                ResponseCManger.loading.value == false
    }

    @Test
    fun appStartWiresEverythingThenStartsTheConfigLoop() {
        // Before any waiting, onCreate has already wired the context, the state listener, the
        // proxy and the ad hooks. The blacklist filter only appears once the config loop has run.
        assertSame(app, SpeedRetrofit.context)
        assertTrue(VpnStateManager.stateListeners.contains(app))
        assertNotNull(SpeedApp.proxyInstance)
        assertTrue(SpeedAds.valueProvider != null && SpeedAds.blockFilter!!("home"))
        assertNull(VpnCoreConfig.blackListFilter)

        awaitLoop()
        assertNotNull(VpnCoreConfig.blackListFilter)
        assertTrue(Backend.requests("/config").isNotEmpty())
        // The country comes from the backend's IP lookup, which the test expects to report "US".
        waitFor("IP lookup") { SpeedRetrofit.country == "US" }
    }

    @Test
    fun configLoopStoresAppliesAndRefreshesEveryThirtyMinutes() {
        awaitLoop()
        // The config stored under "NewResponseB" and the one in memory must agree. Its click limit
        // of 5 must reach SpeedAds.index, and the ad ids must come from the server reply, not the
        // bundled file.
        val stored = Gson().fromJson(SpeedSpUtils.sp.getString("NewResponseB", ""), ResponseB::class.java)
        assertEquals(5, stored.newResponse.cLICKNNAVLIMIT)
        assertEquals(5, ResponseBManger.newResponse!!.cLICKNNAVLIMIT)
        assertEquals(5, SpeedAds.index)
        assertEquals("backend-start-open", SpeedAds.requestMap["start"]!!.adInfoList!![0].idXX)

        // The list from the backend is stored under "list". All four beans must carry a measured
        // delay under 1000.
        assertTrue(SpeedSpUtils.sp.getString("list", "")!!.contains("127.0.0.5"))
        assertEquals(4, ResponseCManger.beanList!!.size)
        assertTrue(ResponseCManger.beanList!!.all { it.timeDelay < 1000 })
        assertTrue(events("Get_V_P_List_Succeed").isNotEmpty())

        // After clearing, 29 minutes of looper time bring no new list request, and one more minute
        // brings exactly one. This shows a 30 minute refresh that fetches the list again but not
        // the config.
        Backend.clear()
        idle(29 * 60 * 1000L)
        assertTrue(Backend.requests("/list").isEmpty())
        idle(60 * 1000L)
        waitFor("second list") { Backend.requests("/list").size == 1 && ResponseCManger.loading.value == false }
        assertTrue(Backend.requests("/config").isEmpty())
    }

    @Test
    fun bundledConfigByOrganicFlagAndStoredConfigWins() {
        awaitLoop()
        // With preferences cleared and no referrer, initResponseConfig applies the bundled
        // non-organic config: first-start ad on, index 3 and the bundled ad ids.
        SpeedSpUtils.sp.edit().clear().commit()
        ResponseBManger.newResponse = null
        app.initResponseConfig()
        assertTrue(ResponseBManger.newResponse!!.fIRSTSTARTAD)
        assertEquals(3, SpeedAds.index)
        assertEquals("bundled-start-open", SpeedAds.requestMap["start"]!!.adInfoList!![0].idXX)

        val applied = ResponseBManger.newResponse
        // Once the referrer marks the install as organic, calling again while a config is already
        // applied leaves it as it is. Only after newResponse is cleared does the organic bundled
        // config apply, with the first-start ad off.
        SpeedSpUtils.spSave("installReferrer", "utm_source=google-play&utm_medium=organic")
        app.initResponseConfig()
        assertSame(applied, ResponseBManger.newResponse)

        ResponseBManger.newResponse = null
        app.initResponseConfig()
        assertFalse(ResponseBManger.newResponse!!.fIRSTSTARTAD)

        // A stored config beats the bundled one: its click limit of 7 is read back and reaches
        // SpeedAds.index.
        val stored = Gson().toJson(ResponseB(applied!!.copy(cLICKNNAVLIMIT = 7), 200, "ok"))
        SpeedSpUtils.spSave("NewResponseB", stored)
        ResponseBManger.newResponse = null
        app.initResponseConfig()
        assertEquals(7, ResponseBManger.newResponse!!.cLICKNNAVLIMIT)
        assertEquals(7, SpeedAds.index)
    }

    /**
     * A fake store client whose startConnection reports code to the listener at once. An empty
     * referrer makes getInstallReferrer throw RemoteException, so the test can exercise a failed
     * read.
     */
    private class StoreClient(val code: Int, val referrer: String) : InstallReferrerClient() {
        var ended = false
        override fun isReady() = true
        override fun startConnection(listener: InstallReferrerStateListener) = listener.onInstallReferrerSetupFinished(code)
        override fun endConnection() { ended = true }
        override fun getInstallReferrer() = if (referrer.isEmpty()) throw RemoteException() else ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }

    @Test
    fun installReferrerPathsEndTheConnectionAndStartTheLoop() {
        awaitLoop()
        Backend.clear()
        // When the feature is not supported, the listener must still end the connection. It must
        // also store no referrer, log no Traffic_Source event and still start the config loop.
        val refused = StoreClient(InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED, "")
        refused.startConnection(ReferrerStateListener(refused, app))
        assertTrue(refused.ended)
        assertNull(SpeedSpUtils.sp.getString("installReferrer", null))
        assertTrue(events("Traffic_Source").isEmpty())
        waitFor("loop after refusal") { Backend.requests("/config").isNotEmpty() }
        awaitLoop()

        Backend.clear()
        // Here setup succeeds but reading the referrer throws; the connection must still end and
        // the loop must still start.
        val unreadable = StoreClient(InstallReferrerClient.InstallReferrerResponse.OK, "")
        unreadable.startConnection(ReferrerStateListener(unreadable, app))
        assertTrue(unreadable.ended)
        waitFor("loop after a failed read") { Backend.requests("/config").isNotEmpty() }
        awaitLoop()

        Backend.clear()
        // Removing the stored config lets the organic referrer decide what applies. Traffic_Source
        // logs status "nature", the organic bundled config applies, and the config request carries
        // version 10000.
        SpeedSpUtils.sp.edit().remove("NewResponseB").commit()
        val store = StoreClient(InstallReferrerClient.InstallReferrerResponse.OK, "utm_source=google-play&utm_medium=organic")
        store.startConnection(ReferrerStateListener(store, app))
        assertTrue(store.ended)
        assertEquals("nature", events("Traffic_Source").single().second!!.getString("status"))
        assertFalse(ResponseBManger.newResponse!!.fIRSTSTARTAD)
        waitFor("organic config fetch") { Backend.requests("/config").isNotEmpty() }
        assertEquals(10000, Backend.requests("/config")[0].get("newAppVersion").asInt)
        awaitLoop()

        Backend.clear()
        // A second onCreate with the referrer already stored must also start the loop.
        app.onCreate()
        waitFor("loop with stored referrer") { Backend.requests("/config").isNotEmpty() }
        awaitLoop()
    }

    @Test
    fun vpnStateEventsReachAnalytics() {
        // Only CONNECTED sets linked, and NOT_CONNECTED clears it. CONNECTING, CONNECTED and
        // CONNECT_FAIL each log one event in that order; NOT_CONNECTED logs none with the
        // "Connecting_" prefix.
        app.onStateChanged(VPN.VPNState.CONNECTING)
        assertFalse(SpeedRetrofit.linked)
        app.onStateChanged(VPN.VPNState.CONNECTED)
        assertTrue(SpeedRetrofit.linked)
        app.onStateChanged(VPN.VPNState.CONNECT_FAIL)
        app.onStateChanged(VPN.VPNState.NOT_CONNECTED)
        assertFalse(SpeedRetrofit.linked)
        assertEquals(listOf("Connecting_Start", "Connecting_Succeed", "Connecting_Fail"),
            FirebaseAnalytics.getLoggedEvents().map { it.first }.filter { it.startsWith("Connecting_") })
    }

    @Test
    fun connectionInfoUploadIsTrueOnlyForAcceptedUpload() {
        awaitLoop()
        waitFor("IP lookup") { SpeedRetrofit.country == "US" }
        // upload is a suspend function, so it is launched in MainScope and completes as waitFor
        // steps the looper.
        val filter = VpnCoreConfig.blackListFilter!!
        val infos = mutableListOf(
            VPN.ConnectionInfo("127.0.0.2", "1194", ConnectionType("openvpn"), true, 800, true),
            VPN.ConnectionInfo("127.0.0.2", "443", ConnectionType("openvpn"), false, 30000, false))
        var result: Boolean? = null
        val scope = MainScope()
        ResponseCManger.selectBean(ResponseCManger.beanList!![0])
        scope.launch { result = filter.upload(infos) }
        waitFor("upload") { result != null }
        assertTrue(result!!)
        val sent = Backend.requests("/upload").single()
        assertEquals("127.0.0.1", sent.get("xxIp").asString)
        val index = sent.getAsJsonObject("xxInformation").getAsJsonArray("indexList")
        assertEquals(listOf(1, 2), index.map { it.asJsonObject.get("index").asInt })
        assertEquals(listOf(0, 1), index.map { it.asJsonObject.get("codeXX").asInt })

        // When the server address is changed to one where the call fails, upload must return false
        // instead of throwing.
        System.setProperty("speed.server", "http://127.0.0.1:1")
        result = null
        scope.launch { result = filter.upload(infos) }
        waitFor("failed upload") { result != null }
        assertFalse(result!!)
    }

    @Test
    fun returningToTheForegroundRestartsTheSplash() {
        awaitLoop()
        // Running the androidx startup provider sets up process lifecycle tracking. After the only
        // activity is stopped and started again, a splash must be started with
        // FLAG_ACTIVITY_NEW_TASK.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ixtebex.solmelix.androidx-startup")
        val shadowApp = shadowOf(app)
        val home = Robolectric.buildActivity(Activity::class.java).setup()
        idle(1000)
        shadowApp.clearNextStartedActivities()
        home.pause().stop()
        idle(1000)
        home.start()
        val splash = shadowApp.nextStartedActivity
        assertEquals(SpeedSplashActivity::class.java.name, splash.component!!.className)
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // When an AdActivity is what comes back to the front, no splash is started. Once the
        // splash itself starts, the ad activity must be finishing.
        home.stop()
        idle(1000)
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup()
        assertNull(shadowApp.nextStartedActivity)
        Robolectric.buildActivity(SpeedSplashActivity::class.java).create().start()
        assertTrue(ad.get().isFinishing)
    }
}
