/*
 * Robolectric tests for SpeedAds: how a config fills places, how units are ordered and fail over,
 * which places wait for a VPN connection, how a shown ad is replaced, how revenue is reported and
 * how native clicks are capped per day. The tests share SpeedAds maps, ResponseBManger state,
 * VpnStateManager's flow and the speed.server property, so setUp and tearDown reset all of them.
 * The main looper only advances through idle, and some tests also sleep so that work on other
 * threads can finish.
 */
package com.ixtebex.myads

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.BannerContainerAttacher
import app.ads.InterstitialShower
import app.ads.NativeAdBinder
import app.ads.RewardedShower
import backend.Backend
import com.adjust.sdk.AdjustFactory
import com.adjust.sdk.ILogger
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixtebex.data.NewStatus
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.ui.MainActivity
import com.ixtebex.solmelix.ui.SpeedSplashActivity
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.solmelix.vpncore.base.VPN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import vpn.core.VpnStateManager
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication() as SpeedApp
    /**
     * A bare activity, built on first use, that serves as the context for loads and shows.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Formatted Adjust log messages, used to count revenue and event tracking calls.
     */
    private val adjustCalls = mutableListOf<String>()
    private var server: String? = null
    /** Screens a test opens are stopped after it (and the Compose splash destroyed), so none reacts in the next test. */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        server = System.getProperty("speed.server")
        // Sends server requests to the loopback address unless a test points the property at
        // Backend.
        System.setProperty("speed.server", "http://127.0.0.1:9")
        // Clears the loaded flag, then gives the looper up to 50 rounds of 100 ms plus short real
        // sleeps for a load to set it true again; after 50 rounds the test goes on regardless.
        ResponseBManger.responseLoaded.value = false
        for (i in 0 until 50) {
            if (ResponseBManger.responseLoaded.value == true) break
            idle(100)
            Thread.sleep(20)
        }
        // Each test starts disconnected, with empty ad maps and no cached response, and the app
        // then rebuilds its config.
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        SpeedAds.adsMap.clear()
        SpeedAds.requestMap.clear()
        ResponseBManger.newResponse = null
        app.initResponseConfig()
        // A dynamic proxy implements ILogger: each two-argument call with a format string is
        // recorded after formatting, or as the raw string if formatting throws, and every method
        // returns null.
        AdjustFactory.setLogger(Proxy.newProxyInstance(ILogger::class.java.classLoader, arrayOf(ILogger::class.java)) { _, _, args ->
            if (args?.size == 2 && args[0] is String) {
                @Suppress("UNCHECKED_CAST")
                adjustCalls.add(runCatching { String.format(args[0] as String, *(args[1] as Array<Any?>)) }.getOrDefault(args[0] as String))
            }
            null
        } as ILogger)
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop(); if (it.get() is SpeedSplashActivity) it.destroy() }
        idle()
        AdjustFactory.setLogger(null)
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        SpeedAds.adsMap.clear()
        SpeedAds.requestMap.clear()
        ResponseBManger.newResponse = null
        ResponseBManger.responseLoaded.value = false
        SpeedSplashActivity.mainLaunched = true
        if (server == null) System.clearProperty("speed.server") else System.setProperty("speed.server", server!!)
    }

    /**
     * Runs main-looper tasks due within ms of shadow time, 500 by default; it does not wait on
     * other threads.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Builds one place in the stored config shape; each unit is "format id weight" split on single
     * spaces, so it needs at least three parts, and a weight that is not a number throws.
     */
    private fun place(name: String, vararg units: String, enabled: Boolean = true) = JsonObject().apply {
        addProperty("nameXX", name)
        addProperty("enableXX", enabled)
        add("adInfoList", JsonArray().apply {
            units.forEach { unit ->
                val (format, id, weight) = unit.split(" ")
                add(JsonObject().apply {
                    addProperty("idFormatXX", format); addProperty("idXX", id)
                    addProperty("intClose", 0); addProperty("oWeight", weight.toInt())
                })
            }
        })
    }

    /** Stores a config as a fetched one would be and lets the app apply it. */
    private fun useConfig(fetchAfterConnection: Boolean, limit: Int, vararg places: JsonObject) {
        // Starts from the bundled asset, so any field a test does not set keeps its bundled value,
        // and newList is replaced only when places are given.
        val json = app.assets.open("response.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        json.getAsJsonObject("newResponse").apply {
            if (places.isNotEmpty()) add("newList", JsonArray().apply { places.forEach(::add) })
            addProperty("adGHIJKFetchAfterConnection", fetchAfterConnection)
            addProperty("CLICK_N_NAV_LIMIT", limit)
        }
        // Clearing newResponse makes initResponseConfig build the config again from the text just
        // saved.
        SpeedSpUtils.spSave("NewResponseB", json.toString())
        ResponseBManger.newResponse = null
        app.initResponseConfig()
    }

    private fun status(place: String) = SpeedAds.requestMap[place]?.newStatus

    @Test
    fun bundledConfigFillsPlaces() {
        // The bundled config has exactly these four places, and start has a single unit.
        assertEquals(setOf("start", "home", "finish", "report"), SpeedAds.requestMap.keys)
        assertEquals("bundled-start-open", SpeedAds.requestMap["start"]!!.adInfoList!!.single().idXX)
        assertEquals(3, SpeedAds.index)
    }

    @Test
    fun splashPreloadsPlaces() {
        SpeedSpUtils.spSave("firstLaunch", false)
        ResponseBManger.responseLoaded.value = true
        screens.add(Robolectric.buildActivity(SpeedSplashActivity::class.java).setup())
        // 300 ms of looper time is enough here for start and home to reach Loaded.
        idle(300)
        assertEquals(NewStatus.Loaded, status("start"))
        assertEquals(NewStatus.Loaded, status("home"))
        // Start holds a RewardedShower that knows its unit, its place name and a taskWeight of 1,
        // while home holds a NativeAdBinder.
        val start = SpeedAds.adsMap["start"] as RewardedShower
        assertEquals("bundled-start-open", start.info.idXX)
        assertEquals("start", start.place)
        assertEquals(1, start.taskWeight)
        assertTrue(SpeedAds.adsMap["home"] is NativeAdBinder)
        // A config applied again keeps each place's status, so the splash still sees its ads settled.
        ResponseBManger.newResponse = null
        app.initResponseConfig()
        assertEquals(NewStatus.Loaded, status("start"))
    }

    @Test
    fun startAdShowsThenFinishes() {
        SpeedAds.loadAllPlaces(activity)
        idle()
        val shown = SpeedAds.adsMap["start"]!!
        var finished = 0
        SpeedAds.showAdWithListener("start", activity) { finished++ }
        // The listener is not called during showAdWithListener itself, only once the looper runs.
        assertEquals(0, finished)
        idle()
        assertEquals(1, finished)
        // A shown ad is spent: it reports not loaded, and a new loaded ad takes its place in the
        // map.
        assertFalse(shown.isLoaded())
        assertNotSame(shown, SpeedAds.adsMap["start"])
        assertTrue(SpeedAds.adsMap["start"]!!.isLoaded())
    }

    @Test
    fun homeShowsNativeAd() {
        SpeedAds.loadAllPlaces(activity)
        idle()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens.add(it) }.get()
        val group = main.findViewById<FrameLayout>(R.id.Ad)
        // Polls up to 30 times, alternating a real sleep with looper time, until the home native
        // card reaches the container.
        for (i in 0 until 30) {
            if (group.childCount > 0) break
            Thread.sleep(100)
            idle(100)
        }
        val ad = group.getChildAt(0) as NativeAdView
        assertEquals("Test Ad", ad.findViewById<TextView>(R.id.adHeadline).text)
        // The home card is built without a media view.
        assertNull(ad.findViewById<MediaView>(R.id.adMedia))
    }

    @Test
    fun revenueIsTrackedAndUploadedWhenConnected() {
        // Points speed.server at Backend for this test only and drops any requests recorded
        // earlier.
        System.setProperty("speed.server", Backend.start())
        Backend.clear()
        SpeedAds.loadAllPlaces(activity)
        idle()
        // This show happens before connecting; with the later finish show, two revenue calls reach
        // Adjust but only one upload reaches the server.
        SpeedAds.showAdWithListener("start", activity) {}
        idle()
        // Once connected, finish and report can load, so the second loadAllPlaces fills them.
        VpnStateManager.stateFlow.value = VPN.VPNState.CONNECTED
        SpeedAds.loadAllPlaces(activity)
        idle()
        val interstitial = SpeedAds.adsMap["finish"] as InterstitialShower
        assertEquals(11, interstitial.taskWeight)
        var finished = false
        SpeedAds.showAdWithListener("finish", activity) { finished = true }
        idle()
        assertTrue(finished)
        var uploads = Backend.requests("/adValues")
        // Waits up to 100 rounds of 50 ms for the first upload, then 300 ms more so that any
        // further upload also arrives before the count.
        for (i in 0 until 100) {
            if (uploads.isNotEmpty()) break
            Thread.sleep(50)
            uploads = Backend.requests("/adValues")
        }
        Thread.sleep(300)
        uploads = Backend.requests("/adValues")
        assertEquals(1, uploads.size)
        val value = uploads[0].getAsJsonArray("newAdList")[0].asJsonObject
        assertEquals(interstitial.info.idXX, value["newAdunit"].asString)
        assertEquals(1000, value["newAdValue"].asLong)
        assertEquals(2, adjustCalls.count { it.endsWith("trackAdRevenue") })
        assertTrue(adjustCalls.any { it.endsWith("trackEvent") })
    }

    @Test
    fun adsSdkIsSetUpAtStart() {
        // The ads SDK's request configuration already lists one test device id once the app has
        // started.
        assertEquals(listOf("C5ABF242BF62B81DA385C6049E2F9C81"), MobileAds.getRequestConfiguration().testDeviceIds)
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        screens.add(Robolectric.buildActivity(SpeedSplashActivity::class.java).setup())
        // An AdActivity started with no intent data is finishing by the time the splash is up.
        assertTrue(ad.isFinishing)
    }

    @Test
    fun unitsByWeightWithFailover() {
        // Start has units of weight 1, 5 and 3, of which only good loads here; both finish units
        // fail, and home is disabled.
        useConfig(
            false, 3,
            place("start", "admob_open good 1", "admob_open nofill-a 5", "other_int other 3"),
            place("finish", "admob_int nofill-b 2", "admob_int nofill-c 1"),
            place("home", "admob_nav off 1", enabled = false)
        )
        // Units are sorted by weight, highest first: 5, 3, then 1.
        assertEquals(listOf("nofill-a", "other", "good"), SpeedAds.requestMap["start"]!!.adInfoList!!.map { it.idXX })
        // A disabled place gets no request entry at all.
        assertFalse(SpeedAds.requestMap.containsKey("home"))
        SpeedAds.loadAllPlaces(activity)
        // The status turns Requesting as soon as loading starts, before the looper runs.
        assertEquals(NewStatus.Requesting, status("start"))
        idle()
        // Loading falls through nofill-a and other to good, the lowest weight, and keeps it;
        // finish runs out of units, so it fails and holds no ad.
        assertEquals(NewStatus.Loaded, status("start"))
        assertEquals("good", (SpeedAds.adsMap["start"] as RewardedShower).info.idXX)
        assertEquals(NewStatus.Fail, status("finish"))
        assertNull(SpeedAds.adsMap["finish"])
    }

    @Test
    fun showPicksHeaviestAndFinishesAtOnceWhenEmpty() {
        var finished = 0
        // With no ad for finish, the listener runs at once, inside the show call.
        SpeedAds.showAdWithListener("finish", activity) { finished++ }
        assertEquals(1, finished)

        useConfig(false, 3, place("start", "admob_open open 1"), place("finish", "admob_int int 5"), place("report", "admob_nav nav 1"))
        SpeedAds.loadAllPlaces(activity)
        idle()
        val open = SpeedAds.adsMap["start"]
        val interstitial = SpeedAds.adsMap["finish"] as InterstitialShower
        // Showing start here shows finish's interstitial, weight 5 over 1: the listener fires,
        // start's ad stays loaded and in place, and finish's spent ad is replaced with a fresh
        // loaded one.
        SpeedAds.showAdWithListener("start", activity) { finished++ }
        idle()
        assertEquals(2, finished)
        assertSame(open, SpeedAds.adsMap["start"])
        assertTrue(open!!.isLoaded())
        assertFalse(interstitial.isLoaded())
        assertTrue(SpeedAds.adsMap["finish"]!!.isLoaded())

        val container = FrameLayout(activity)
        // showInGroup puts a native card into the container at once, and the report card's media
        // view has content.
        SpeedAds.showInGroup(container, "report", activity)
        val native = container.getChildAt(0) as NativeAdView
        assertTrue(native.findViewById<MediaView>(R.id.adMedia).childCount > 0)
    }

    @Test
    fun finishAndReportWaitForConnection() {
        // While disconnected, only start and home load; finish and report stay Default and hold no
        // ad.
        SpeedAds.loadAllPlaces(activity)
        idle()
        assertEquals(NewStatus.Default, status("finish"))
        assertEquals(NewStatus.Default, status("report"))
        assertEquals(setOf("start", "home"), SpeedAds.adsMap.keys)

        VpnStateManager.stateFlow.value = VPN.VPNState.CONNECTED
        SpeedAds.loadAllPlaces(activity)
        idle()
        assertEquals(NewStatus.Loaded, status("finish"))
        assertEquals(NewStatus.Loaded, status("report"))

        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        SpeedAds.adsMap.clear()
        // With adGHIJKFetchAfterConnection false in the applied config, all four places load while
        // disconnected.
        useConfig(false, 3)
        SpeedAds.loadAllPlaces(activity)
        idle()
        assertEquals(setOf("start", "home", "finish", "report"), SpeedAds.adsMap.keys)
    }

    @Test
    fun nativeClicksAreCappedPerDay() {
        // Home has a native unit of weight 2 and a banner of weight 1, with a click limit of 2.
        useConfig(false, 2, place("home", "admob_nav native 2", "admob_ban banner 1"))
        // Two native clicks already counted today reach that limit, so home falls back to the
        // banner unit, which shows as an AdView.
        SpeedSpUtils.spSave("Native_CLick", 2)
        SpeedSpUtils.spSave("Native_CLickTime", System.currentTimeMillis())
        SpeedAds.loadAllPlaces(activity)
        idle()
        assertTrue(SpeedAds.adsMap["home"] is BannerContainerAttacher)
        val container = FrameLayout(activity)
        SpeedAds.showInGroup(container, "home", activity)
        assertTrue(container.getChildAt(0) is AdView)
        idle()

        // A click time 24 hours back counts as a new day, so loading resets the count to 0 and the
        // native unit is used again.
        SpeedSpUtils.spSave("Native_CLickTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000L)
        SpeedAds.adsMap.clear()
        useConfig(false, 2, place("home", "admob_nav native 2", "admob_ban banner 1"))
        SpeedAds.loadAllPlaces(activity)
        idle()
        assertEquals(0, SpeedSpUtils.sp.getInt("Native_CLick", -1))
        container.tag = "new"
        SpeedAds.showInGroup(container, "home", activity)
        (container.getChildAt(0) as NativeAdView).findViewById<TextView>(R.id.adHeadline).performClick()
        assertEquals(1, SpeedSpUtils.sp.getInt("Native_CLick", -1))
    }
}
