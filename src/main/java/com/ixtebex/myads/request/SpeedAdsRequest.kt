package com.ixtebex.myads.request

import com.ixtebex.myads.admob.AdmobRequest
import adrequest.AdError

open class SpeedAdsRequest {
    private val listener by lazy {
        AdsRequestListener(this)
    }
    var admobRequest:AdmobRequest? = null
    open fun onResult(it: AdError) {
        throw NullPointerException()
    }
}
