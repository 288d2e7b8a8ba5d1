/*
 * Starts an AdmobRequest for a placement, wires it to a single listener shared by all requests
 * from this instance, and keeps a reference only to the latest request.
 */
package com.ixtebex.myads.request

import android.app.Activity
import com.ixtebex.data.NewInfo
import com.ixtebex.myads.admob.AdmobRequest
import adrequest.AdError

open class SpeedAdsRequest {
    private val listener by lazy {
        AdsRequestListener(this)
    }
    var admobRequest:AdmobRequest? = null

    fun requestAdmob(place: String, info: NewInfo, activity: Activity) {
        admobRequest = AdmobRequest().apply {
            // Assigned before loadAd because the native branch hands loaded ads to adLoader.
            adLoader = listener
            loadAd(place, info, activity)
        }
    }

    open fun onResult(it: AdError) {
        throw NullPointerException()
    }
}
