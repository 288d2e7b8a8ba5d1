/*
 * Helpers shared by the screen tests: resetting state and waiting for the server list, building
 * activities, playing an animation to the activity it starts, and reading started intents and
 * text.
 */
package com.ixtebex.solmelix.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import backend.Backend
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vpn.core.VpnStateManager

/** Drives the app's screens under Robolectric against the backend stand-in. */
object Screens {
    val app get() = AppHost.app

    /** Resets the shared state these screens read and waits for the app's start-up fetch of the server list. */
    fun start(state: VPN.VPNState) {
        // The address Backend.start returns is stored as speed.server before any fetch runs.
        System.setProperty("speed.server", Backend.start())
        VpnStateManager.stateFlow.value = state
        VpnStateManager.trafficListeners.clear()
        AppHost.unselect()
        SpeedAds.adsMap.clear()
        ResponseBManger.refresh()
        // Clearing beanList means the wait only passes once a fresh list has arrived and loading
        // is false.
        ResponseCManger.beanList = null
        idleUntil { ResponseCManger.loading.value == false && ResponseCManger.beanList != null }
    }

    fun idleUntil(done: () -> Boolean) {
        // Polls for up to 15_000.
        AppHost.until(15_000, done)
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Lets the screen's Lottie animation play to its end and returns the activity it starts. */
    fun playToEnd(activity: Activity): Intent {
        // The decor view's parent is the view root. Calling its private
        // dispatchAppVisibility(true) marks the window visible, which the animation needs before
        // it will play.
        val root = activity.window.decorView.parent
        root.javaClass.getDeclaredMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, true)
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // next.
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /**
     * Removes and returns the class name of the next started activity, or null when none was
     * started.
     */
    fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
