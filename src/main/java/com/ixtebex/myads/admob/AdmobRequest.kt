/*
 * Loads Google Mobile Ads for a placement by switching on the format string in NewInfo. Native,
 * interstitial, app-open and banner each start an asynchronous load with one shared AdRequest and
 * then record the request through SpeedAds. Native loads are first gated by a daily click cap kept
 * in shared preferences, and the click listener updates its counter and timestamp. Load failures
 * become AdError results through callback(). Loaded native ads go to the adLoader that the caller
 * sets, so it must be assigned before loadAd runs. populateNativeAdView fills a bound native
 * layout from a loaded ad.
 */
package com.ixtebex.myads.admob

import android.app.Activity
import android.view.View

import app.ads.BannerAdCallback
import app.ads.NativeAdBinder
import app.ads.NativeAdPaidListener
import app.ads.InterstitialLoadCallback
import app.ads.RewardedLoadCallback

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.ixtebex.data.NewInfo
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import vpn.core.VpnStateManager

import java.util.Calendar

import adrequest.AdError
import adrequest.AdRequestBase
import adrequest.AdError.Companion.Default as AdResult

import databinding.NativeAdBinding

class AdmobRequest : AdRequestBase() {

    companion object {
        @JvmStatic
        fun onAdFailed(admobRequest: AdmobRequest, error: LoadAdError) {
            admobRequest.callback().onResult(
                AdError(
                    error.code,
                    error.message
                )
            )
        }

    }

    /**
     * Built on first use with no extra settings and reused for every format this instance loads.
     */
    val adRequest by lazy {
        AdRequest.Builder().build()
    }


    override fun loadAd(place: String, info: NewInfo, activity: Activity) {
        // Dispatches on the format string; each known branch starts its load and only then records
        // the request, while an unknown format is answered at once with the default result and no
        // network request.
        when (info.idFormatXX) {
            "admob_nav" -> {
                val admobNtCount =
                    Calendar.getInstance().let {
                        it[Calendar.HOUR_OF_DAY] = 0
                        it[Calendar.SECOND] = 0
                        it[Calendar.MINUTE] = 0
                        it[Calendar.MILLISECOND] = 0
                        it.timeInMillis
                    }
                // native ad clicks are capped per day when SpeedAds.index is positive
                if (SpeedAds.index > 0) {
                    var count = SpeedSpUtils.sp.getInt("Native_CLick", 0)
                    val time = SpeedSpUtils.sp.getLong("Native_CLickTime", 0)
                    // The stored click time belongs to today only if it lies in [midnight,
                    // midnight + 86,400,000 ms); otherwise, including the initial value 0, the
                    // counter is reset so earlier days' clicks don't count.
                    if (!(time >= admobNtCount && time < admobNtCount + 24 * 60 * 60 * 1000)) {
                        SpeedSpUtils.spSave("Native_CLick", 0)
                        count = 0
                    }
                    // For example, with SpeedAds.index = 3 and three clicks stored today, 3 >= 3
                    // holds, so the request fails with code 777 and no ad is requested.
                    if (count >= SpeedAds.index) {
                        callback().onResult(AdError(777, "点击上限"))
                        return
                    }
                }
                // Only the first ad that reaches the callback below is kept and tracked; any later
                // one for this loader is destroyed at once.
                var mNativeAd: NativeAd? = null
                AdLoader.Builder(activity, info.idXX)
                    .forNativeAd { nativeAd ->
                        if (mNativeAd == null) {
                            mNativeAd = nativeAd
                            SpeedAds.trackLoad(place, info, nativeAd.responseInfo)
                            val ip = SpeedAds.getProviderValue()
                            // VPN state and provider value are captured when the ad loads, so paid
                            // events report those conditions rather than the ones when revenue
                            // arrives.
                            val isVpn = VpnStateManager.state.value.isConnected
                            nativeAd.setOnPaidEventListener(NativeAdPaidListener(nativeAd, place, info, isVpn, ip))
                            val shower = NativeAdBinder(this)
                            shower.setAd(nativeAd)
                            // adLoader must already be set; SpeedAdsRequest assigns it before
                            // calling loadAd.
                            adLoader.load(shower)
                        } else {
                            nativeAd.destroy()
                        }
                    }
                    .withAdListener(
                        object : AdListener() {
                            override fun onAdLoaded() {
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                onAdFailed(this@AdmobRequest, loadAdError)
                            }

                            // Each click increments the stored counter and stamps the current
                            // time, which feeds the daily cap check on the next native load; this
                            // runs whatever the value of SpeedAds.index.
                            override fun onAdClicked() {
                                super.onAdClicked()
                                SpeedSpUtils.spSave(
                                    "Native_CLick",
                                    SpeedSpUtils.sp.getInt("Native_CLick", 0) + 1
                                )
                                SpeedSpUtils.spSave(
                                    "Native_CLickTime",
                                    System.currentTimeMillis()
                                )
                            }
                        }
                    )
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .setVideoOptions(VideoOptions.Builder().build())
                            .build()
                    ).build().loadAd(adRequest)
                SpeedAds.trackRequest(place, info)
            }

            "admob_int" -> {
                // Success and failure go to the callback object; this method returns before the ad
                // arrives.
                InterstitialAd.load(activity, info.idXX, adRequest, InterstitialLoadCallback(this, place, info))
                SpeedAds.trackRequest(place, info)
            }

            "admob_open" -> {
                AppOpenAd.load(
                    activity,
                    info.idXX,
                    adRequest,
                    RewardedLoadCallback(this, place, info)
                )
                SpeedAds.trackRequest(place, info)
            }

            "admob_ban" -> {
                // The banner view is created here without being attached to a layout and is handed
                // to BannerAdCallback together with this request.
                val adView = AdView(activity)
                adView.adUnitId = info.idXX
                adView.setAdSize(AdSize.BANNER)
                adView.adListener = BannerAdCallback(place, info, adView, this)
                adView.loadAd(adRequest)
                SpeedAds.trackRequest(place, info)
            }

            else -> callback().onResult(AdResult)
        }
    }

    /**
     * Wires the bound layout's headline, body, call-to-action and icon views into the root native
     * ad view, then fills them from the ad.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdBinding) {
        adView.root.apply {
            headlineView = adView.adHeadline
            bodyView = adView.adBody
            callToActionView = adView.adCallToAction
            iconView = adView.adAppIcon

            // The headline is guaranteed to be in every NativeAd.
            adView.adHeadline.text = nativeAd.headline

            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.
            if (nativeAd.body == null) {
                // INVISIBLE rather than GONE keeps the view's space, so the layout doesn't shift
                // when an asset is missing.
                adView.adBody.visibility = View.INVISIBLE
            } else {
                adView.adBody.visibility = View.VISIBLE
                adView.adBody.text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.adCallToAction.visibility = View.INVISIBLE
            } else {
                adView.adCallToAction.visibility = View.VISIBLE
                adView.adCallToAction.text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.adAppIcon.visibility = View.INVISIBLE
            } else {
                adView.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
                adView.adAppIcon.visibility = View.VISIBLE
            }

            // Registering the ad comes last, after every asset view is assigned and filled.
            setNativeAd(nativeAd)
        }
    }
}
