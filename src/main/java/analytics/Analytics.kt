/*
 * Both methods return the FirebaseAnalytics instance from FireEvent.analytics(). They are marked
 * @JvmStatic so Java code can call them statically.
 */
package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtebex.solmelix.utils_v.FireEvent

object Analytics {

    @JvmStatic
    fun getInstance(): FirebaseAnalytics = FireEvent.analytics()

    @JvmStatic
    fun getFirebaseAnalytics(): FirebaseAnalytics = FireEvent.analytics()
}
