package com.ixtebex.solmelix.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.LiveData
import backend.Backend
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpn.core.VpnStateManager
import java.time.Duration

/** Drives the app's screens under Robolectric against the backend stand-in. */
object UibScreens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Resets the shared state these screens read and waits for the app's start-up fetch of the server list. */
    fun start(state: VPN.VPNState) {
        System.setProperty("speed.server", Backend.start())
        VpnStateManager.stateFlow.value = state
        VpnStateManager.trafficListeners.clear()
        fun field(name: String) = LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("mData").set(ResponseCManger.selectedBean, field("NOT_SET").get(null))
        field("mVersion").setInt(ResponseCManger.selectedBean, -1)
        SpeedAds.adsMap.clear()
        ResponseBManger.refresh()
        ResponseCManger.beanList = null
        idleUntil { ResponseCManger.loading.value == false && ResponseCManger.beanList != null }
    }

    fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Lets the screen's Lottie animation play to its end and returns the activity it starts. */
    fun playToEnd(activity: Activity): Intent {
        val root = activity.window.decorView.parent
        root.javaClass.getDeclaredMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, true)
        var next: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
