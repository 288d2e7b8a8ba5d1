/*
 * Loads, shows and reports ads for named places. setNews must fill requestMap with each place's
 * config before anything loads. loadAd then tries a place's ad units in descending weight order,
 * one request at a time, and RetryRequest sends each result back into loadAd with the next unit
 * index. getAdsDataByClz picks a loaded holder from adsMap whose type suits the place; both show
 * methods clear that holder's ad and start a reload. Impressions, loads, requests and revenue go
 * to Adjust, and ad values are also posted to a server on a background coroutine.
 */
package com.ixtebex.myads

import android.app.Activity
import android.os.RemoteException
import android.view.ViewGroup

import com.ixtebex.data.New
import com.ixtebex.data.NewInfo
import com.ixtebex.data.NewStatus
import com.ixtebex.myads.request.SpeedAdsRequest
import com.ixtebex.network.SpeedRetrofit

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

import comparator.EntryComparator

import adholder.AdHolder as AdItem
import adholder.InterstitialAdHolder as FinishAd
import ads.GroupAd
import adholder.BannerAdHolder as HomeAd
import adholder.NativeAdHolder as ReportAd
import ads.ShowableAd
import adholder.RewardedAdHolder as StartAd

import listener.FinishCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import adrequest.AdError

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

object SpeedAds {

    /**
     * Exposes the object as a static field so Java callers can reach its members.
     */
    @JvmField
    val instance = this
    var index = 0
    @JvmField
    val adsMap = hashMapOf<String, AdItem<*>>()
    @JvmField
    val requestMap = hashMapOf<String, New>()
    /**
     * loadAd skips a place only when this returns false; a null filter or a true result allows the
     * load.
     */
    var blockFilter: ((String) -> Boolean)? = null
    var valueProvider: (() -> String)? = null

    /**
     * The listener is called directly only when no suitable ad is loaded. The reload targets the
     * shown holder's own place, which can differ from the requested one because other ad types may
     * serve this place.
     */
    fun showAdWithListener(place: String, activity: Activity, listener: FinishCallback) {
        var newPlace = place
        val data = getAdsDataByClz(place)
        if (data != null) {
            if (data is ShowableAd) {
                newPlace = data.place
                data.show(activity, listener)
            }
            // The ad is cleared even when the holder is not showable, so it is not offered again.
            data.ad = null
        } else {
            listener.onFinished()
        }
        loadAd(newPlace, activity)
    }

    /**
     * Returns null for an unconfigured place, for a place outside the four handled below, or when
     * nothing suitable is loaded. Ties are broken by EntryComparator, and the first entry after
     * sorting wins.
     */
    fun getAdsDataByClz(place: String): AdItem<*>? {
        if (!requestMap.containsKey(place)) return null
        // Ad types that may be shown at each place
        val clz = when (place) {
            "start" -> listOf(StartAd::class.java, FinishAd::class.java)
            "home" -> listOf(HomeAd::class.java, ReportAd::class.java)
            "finish" -> listOf(FinishAd::class.java)
            "report" -> listOf(ReportAd::class.java)
            else -> emptyList()
        }
        // For a concrete holder class the superclass is never null, so a holder matches only if
        // its class directly extends one of the listed types. For example, a loaded FinishAd
        // subclass can serve "start".
        return adsMap.entries.asSequence()
            .filter { (_, data) -> clz.contains(data.javaClass.superclass ?: data.javaClass) }
            .filter { (_, data) -> data.isLoaded() }
            .toMutableList()
            .apply { sortWith(EntryComparator()) }
            .firstOrNull()?.value
    }

    /**
     * attempt is the index into the place's sorted ad unit list that this request used.
     */
    class RetryRequest(
        private val place: String,
        private val activity: Activity,
        private val attempt: Int,
        private val info: NewInfo
    ) : SpeedAdsRequest() {
        @JvmField
        val placement = place

        @JvmField
        val newInfo = info

        /**
         * Marking the place Fail clears the Requesting guard, so the next loadAd call is not
         * rejected. Once the index runs past the list, loadAd leaves the place at Fail.
         */
        override fun onResult(error: AdError) {
            // On failure, move on to the next ad unit of the place
            requestMap[place]?.newStatus = NewStatus.Fail
            loadAd(place, activity, attempt + 1)
        }
    }

    fun showInGroup(group: ViewGroup, place: String, act: Activity) {
        // Views are removed first, so the group is left empty when no ad is available.
        group.removeAllViews()
        var newPlace = place
        val data = getAdsDataByClz(place)
        if (data != null) {
            if (data is GroupAd) {
                newPlace = data.place
                data.showIn(group)
            }
            data.ad = null
        }
        loadAd(newPlace, act)
    }

    /**
     * Sorts units by descending oWeight; for example, weights 3, 5, 1 become 5, 3, 1.
     */
    class WeightComparator : Comparator<NewInfo> {
        override fun compare(o1: NewInfo, o2: NewInfo): Int {
            return compareValues(o2.oWeight, o1.oWeight)
        }
    }

    // Maps the mediation adapter class name to a short network name
    fun getNetworkName(responseInfo: ResponseInfo?): String {
        // Reading the adapter name can throw RemoteException, which is treated like a missing
        // name.
        var className = try {
            responseInfo?.mediationAdapterClassName
        } catch (e: RemoteException) {
            null
        }
        // The first match in this chain wins. An unmatched name is returned unchanged as the full
        // class name. Only "AdMobAdapter" is matched with capitals.
        if (className.isNullOrBlank()) return ""
        if (className.contains("AdMobAdapter")) {
            className = "admob"
        } else if (className.contains("adcolony")) {
            className = "adcolony"
        } else if (className.contains("chartboost")) {
            className = "chartboost"
        } else if (className.contains("inmobi")) {
            className = "inmobi"
        } else if (className.contains("ironsource")) {
            className = "ironsource"
        } else if (className.contains("pangle")) {
            className = "pangle"
        } else if (className.contains("unity")) {
            className = "unity"
        } else if (className.contains("vungle")) {
            className = "vungle"
        } else if (className.contains(".mtg")) {
            className = "mintegral"
        }
        return className
    }

    fun loadAllPlaces(activity: Activity) {
        try {
            // The inner catch keeps one failing place from stopping the rest. The outer catch
            // silently drops anything thrown by the iteration itself.
            for (place in requestMap.keys) try {
                loadAd(place, activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * failCount selects which unit to try, starting at the highest weight. A place is skipped
     * while a request is in flight or while a loaded holder is stored under its own name.
     */
    fun loadAd(place: String, activity: Activity, failCount: Int = 0) {
        if (!requestMap.contains(place)) return
        if (requestMap[place]?.newStatus == NewStatus.Requesting) return
        val adsData = adsMap[place]
        if (adsData != null && adsData.isLoaded()) return
        if (blockFilter?.invoke(place) == false) return
        val adsList = requestMap[place]?.adInfoList
        if (adsList.isNullOrEmpty()) return
        // A missing unit at this index means every unit has been tried, so the place is marked
        // Fail.
        val adsID = adsList.getOrNull(failCount)
        if (adsID == null) {
            requestMap[place]?.newStatus = NewStatus.Fail
            return
        }
        val request = RetryRequest(place, activity, failCount, adsID)
        requestMap[place]?.newStatus = NewStatus.Requesting
        // Units whose format lacks "admob_" fail at once. onResult then moves to the next index,
        // so such units are skipped one after another.
        if (adsID.idFormatXX.contains("admob_")) {
            request.requestAdmob(place, adsID, activity)
        } else {
            request.onResult(AdError.Default)
        }
    }

    fun reportAdValue(value: AdValue, info: ResponseInfo?, unit: String, adId: String) {
        // Converts micros to currency units; for example, 1500000 micros gives 1.5.
        val dollar = try {
            value.valueMicros / 1000000.0
        } catch (e: Exception) {
            0.0
        }
        AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB).run {
            setRevenue(dollar, value.currencyCode)
            setAdRevenueNetwork(getNetworkName(info))
            setAdRevenuePlacement(unit)
            setAdRevenueUnit(adId)
            Adjust.trackAdRevenue(this)
        }
    }

    fun uploadAdValue(ip: String, info: NewInfo, adValue: AdValue) {
        // Each call creates its own IO scope. Failures are only printed, and nothing is returned
        // to the caller.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val params = SpeedRetrofit.buildParams()
                val body = hashMapOf<String, Any>()
                body["newIp"] = ip
                body["newAdunit"] = info.idXX
                body["newCurrencyCode"] = adValue.currencyCode
                body["newPrecisionType"] = adValue.precisionType
                // The server receives the raw micros value, not the converted amount.
                body["newAdValue"] = adValue.valueMicros
                body["newAdcode"] = "admob"
                body["newAdlayout"] = info.idFormatXX
                params["newAdList"] = listOf(body)
                val service = SpeedRetrofit.createService(false)
                service.uploadAdValues(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun requestAds(activity: Activity) = loadAllPlaces(activity)

    fun getStatus(place: String) = getPlaceStatus(place)

    fun showAd(place: String, activity: Activity, listener: FinishCallback) =
        showAdWithListener(place, activity, listener)

    /**
     * A place without config reports Default.
     */
    fun getPlaceStatus(place: String): NewStatus {
        return requestMap[place]?.newStatus ?: NewStatus.Default
    }

    fun getProviderValue(): String {
        return valueProvider?.invoke() ?: ""
    }

    fun setNews(list: List<New>, index: Int) {
        SpeedAds.index = index
        // Disabled entries are left out; enabled ones are stored with units sorted by descending
        // weight.
        // A place that stays enabled keeps the request status it had under the previous config.
        val statuses = requestMap.mapValues { it.value.newStatus }
        requestMap.clear()
        list.forEach {
            if (it.enableXX) {
                // This sets the status on the caller's entry before it is copied.
                it.newStatus = statuses[it.nameXX] ?: NewStatus.Default
                val adsList = it.adInfoList?.sortedWith(WeightComparator())
                requestMap[it.nameXX] = it.copy(adsList)
            } else {
                // After the clear this matters only for duplicate names: a later disabled entry
                // removes an earlier enabled one with the same name, and a later enabled entry
                // replaces it.
                requestMap.remove(it.nameXX)
            }
        }
    }

    fun trackImpression(place: String, info: NewInfo, responseInfo: ResponseInfo?) {
        val event = AdjustEvent("IMPRESSION_EVENT_TOKEN")
        event.addCallbackParameter("ad_qwerty_unitParam", info.idXX)
        event.addCallbackParameter("revenue_abc_channelParam", getNetworkName(responseInfo))
        event.addCallbackParameter("ad_456_positionParam", place)
        Adjust.trackEvent(event)
    }

    fun trackLoad(place: String, info: NewInfo, responseInfo: ResponseInfo?) {
        val event = AdjustEvent("LOAD_EVENT_TOKEN")
        event.addCallbackParameter("ad_qwerty_unitParam", info.idXX)
        event.addCallbackParameter("revenue_abc_channelParam", getNetworkName(responseInfo))
        event.addCallbackParameter("ad_456_positionParam", place)
        Adjust.trackEvent(event)
    }

    /**
     * Unlike the impression and load events, no network name is sent, since a request has no
     * response info yet.
     */
    fun trackRequest(place: String, info: NewInfo) {
        val event = AdjustEvent("REQUEST_EVENT_TOKEN")
        event.addCallbackParameter("ad_qwerty_unitParam", info.idXX)
        event.addCallbackParameter("ad_456_positionParam", place)
        Adjust.trackEvent(event)
    }

}
