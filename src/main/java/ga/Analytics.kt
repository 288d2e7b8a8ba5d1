package ga

import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtebex.solmelix.utils_v.FireEvent

object Analytics {

    fun instance(): FirebaseAnalytics = FireEvent.analytics()
}
