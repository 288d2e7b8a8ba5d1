/*
 * Provides Firebase Analytics through SpeedRetrofit.context. logEvent sends an event with no
 * parameters, and any exception is printed rather than thrown.
 */
package com.ixtebex.solmelix.utils_v

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtebex.network.SpeedRetrofit

object FireEvent {

    @JvmStatic
    fun analytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(SpeedRetrofit.context)

    @JvmStatic
    fun logEvent(name: String) {
        try {
            analytics().logEvent(name, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
