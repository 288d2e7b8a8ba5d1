/*
 * Test harness that boots the app the way Android does, through its content providers, after
 * resetting the singletons that earlier tests left behind. idle steps the main looper in 50 ms
 * slices with short real sleeps between them. It also hands started service intents to the
 * instances registered in services. until, started and home build on idle to wait for conditions
 * and activities. Activities opened through open are tracked, so stop can wind them down and
 * detach the app from the process lifecycle before the next test.
 */
package com.ixtebex.solmelix.ui

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import backend.Backend
import com.ixtebex.data.NewStatus
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.VpnProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl
import java.time.Duration
import kotlinx.coroutines.cancelChildren
import selection.ProfileHolder
import vpn.core.VpnCoreConfig
import vpn.core.VpnSdkInitializer
import vpn.core.VpnStateManager
import com.solmelix.vpncore.base.VPN
import vpn.executor.AppScope

/** Starts the app as Android would and steps the main looper and real time together. */
object AppHost {
    val app get() = RuntimeEnvironment.getApplication()

    /** Services by class name; Robolectric starts none, so started intents are handed to these, the others wait. */
    val services = HashMap<String, Service>()
    /**
     * Holds started service intents whose class has no registered instance yet. They are delivered
     * on a later idle, once an instance is put in services.
     */
    private val waiting = ArrayList<Intent>()

    fun start() {
        // Background coroutines are cancelled first, before the state below is reset.
        AppScope.coroutineContext.cancelChildren()
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        ResponseBManger.responseLoaded.value = false
        VpnSdkInitializer.initialized = false
        VpnCoreConfig.factoriesByType.clear()
        ProfileHolder.currentProfile = null
        services.clear()
        waiting.clear()
        SpeedAds.adsMap.clear()
        // Ad slots go back to Default status; the slot objects themselves are kept.
        SpeedAds.requestMap.values.forEach { it.newStatus = NewStatus.Default }
        System.setProperty("speed.server", Backend.start())
        // The server address is set before the providers run, because running them triggers the
        // app's startup code.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ixtebex.solmelix.androidx-startup")
        Robolectric.setupContentProvider(VpnProvider::class.java, "com.ixtebex.solmelix.vpnprovider")
    }

    fun idle(ms: Long = 100) {
        // Rounds down to 50 ms steps with at least one step: idle(120) runs two steps and idle(10)
        // runs one.
        repeat((ms / 50).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Moves every started service intent that Robolectric recorded into waiting.
            generateSequence { shadowOf(app).nextStartedService }.forEach { waiting.add(it) }
            // filter makes a copy first, so entries can be removed from waiting while the loop
            // iterates.
            waiting.filter { it.component?.className in services }.forEach {
                waiting.remove(it)
                // Each intent is delivered with flags 0 and start id 1.
                services[it.component!!.className]!!.onStartCommand(it, 0, 1)
            }
            Thread.sleep(5)
        }
    }

    /** Steps until [done] holds, at most [ms] of real time (Compose effects delay in real time). */
    fun until(ms: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        // done is checked once more after the deadline, so a condition met during the last step
        // still counts.
        while (System.currentTimeMillis() < end) { if (done()) return true; idle(50) }
        return done()
    }

    /** The next started activity of class [cls], skipping others (the splash the app restarts on start). */
    fun <T : Activity> started(cls: Class<T>, ms: Long = 20_000): Intent? {
        var found: Intent? = null
        until(ms) {
            // Drains started activities in order and discards those of other classes until one
            // matches. Discarded intents cannot be read again.
            while (found == null) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    /**
     * Throws NoSuchElementException if the activity was not opened through open.
     */
    fun controller(activity: Activity) = opened.first { it.get() === activity }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /** Stops what a test opened (MainActivity is not destroyed: it ends the process), so the process lifecycle the next test's app joins starts over. */
    fun stop() {
        opened.forEach {
            val state = (it.get() as ComponentActivity).lifecycle.currentState
            // Only activities that have reached at least STARTED are paused and stopped.
            if (state.isAtLeast(Lifecycle.State.STARTED)) it.pause().stop()
            // Compose screens are destroyed, so no recomposer is left with work queued when the looper is reset.
            if (it.get() !is MainActivity && state != Lifecycle.State.DESTROYED) it.destroy()
        }
        opened.clear()
        idle(1000)
        // The app observes the process lifecycle; removing it lets the next test's app register
        // from scratch.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app as LifecycleObserver)
    }

    /** Splash with consent given, then the home screen it opens. */
    fun home(prepare: () -> Unit = {}): MainActivity {
        // Both flags are set before open, because the splash is created inside open.
        SpeedSpUtils.spSave("firstLaunch", false)
        SpeedSplashActivity.mainLaunched = true
        open(SpeedSplashActivity::class.java)
        // prepare runs after the splash asks for MainActivity but before that activity is created.
        // This lets it change any state MainActivity reads at creation.
        val intent = started(MainActivity::class.java)!!
        prepare()
        return open(MainActivity::class.java, intent).also {
            // Gives the window focus and, through reflection, marks it visible, so code that waits
            // for focus or visibility can run. idle(300) then lets that work settle.
            Shadow.extract<ShadowViewRootImpl>(it.window.decorView.parent).callWindowFocusChanged(true)
            it.window.decorView.parent.javaClass.getMethod("dispatchAppVisibility", Boolean::class.java)
                .invoke(it.window.decorView.parent, true)
            idle(300)
        }
    }

    /** No server chosen yet, as in a fresh process (LiveData without a value). */
    fun unselect() {
        // Uses reflection on LiveData internals. Setting mData to the NOT_SET sentinel and
        // mVersion to -1 matches a LiveData that was never given a value, so observers receive
        // nothing until a new value is set.
        fun field(name: String) = LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("mData").set(ResponseCManger.selectedBean, field("NOT_SET").get(null))
        field("mVersion").setInt(ResponseCManger.selectedBean, -1)
    }

    /** A browser that handles https links. */
    fun browser() {
        // Registers an activity with an ACTION_VIEW, DEFAULT category and https filter, so
        // implicit intents for https links resolve to it.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }
}
