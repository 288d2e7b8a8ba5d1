/*
 * Starts ad loading once the remote response has loaded, then waits for the "start" and "home" ad
 * requests to settle and shortens the splash screen's progress delay. The shared BooleanRef keeps
 * this to one run even if the value turns true again, and the observer detaches from the activity
 * on that run. The coroutine writes to the activity's delayLong, which is only set once
 * drawContent composes, so it retries until that write succeeds.
 */
package com.ixtebex.solmelix.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import com.ixtebex.data.NewStatus
import com.ixtebex.myads.SpeedAds
import com.ixtebex.solmelix.utils_v.ResponseBManger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class ResponseObserver(
    private val requestFlag: Ref.BooleanRef,
    private val activity: SpeedSplashActivity
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value && !requestFlag.element) {
            requestFlag.element = true
            ResponseBManger.responseLoaded.removeObservers(activity)
            SpeedAds.loadAllPlaces(activity)
            activity.lifecycle.coroutineScope.launchWhenCreated {
                // Waits while the "start" and "home" ad requests are still in progress
                while (true) {
                    val places = listOf("start", "home")
                    // If either key is absent the status is Default and the wait ends at once;
                    // otherwise a place counts as settled when it or its partner ("finish" for
                    // "start", "report" for "home") is Loaded, or when both have failed.
                    val status = if (!SpeedAds.requestMap.keys.containsAll(places)) {
                        NewStatus.Default
                    } else {
                        var settledPlaces = 0
                        for (place in places) {
                            if (SpeedAds.requestMap.containsKey(place)) {
                                val relatedPlaces = listOf(
                                    place,
                                    if (place == "start") "finish" else "report"
                                )
                                var settledCount = 0
                                for (related in relatedPlaces) {
                                    // Loaded jumps the count to the full size, so one loaded
                                    // request settles the pair; each Fail adds one, so a single
                                    // failure with the partner missing gives 1 and stays
                                    // unsettled.
                                    if (SpeedAds.requestMap[related]?.newStatus == NewStatus.Loaded) {
                                        settledCount = relatedPlaces.size
                                    }
                                    if (SpeedAds.requestMap[related]?.newStatus == NewStatus.Fail) {
                                        settledCount++
                                    }
                                }
                                if (settledCount < relatedPlaces.size) continue
                            }
                            settledPlaces++
                        }
                        // For example, start Loaded and home Fail with no report entry settles one
                        // place of two, so the status stays Requesting and the loop polls again in
                        // 200 ms.
                        if (settledPlaces == places.size) NewStatus.Default else NewStatus.Requesting
                    }
                    if (status != NewStatus.Requesting) break
                    delay(200)
                }
                while (
                    try {
                        // Integer division speeds up the remaining progress steps, e.g. 10 becomes
                        // 2; reading the lateinit field before composition throws, which makes the
                        // loop retry after 300 ms.
                        activity.delayLong.value /= 5
                        false
                    } catch (e: Exception) {
                        true
                    }
                ) delay(300)
            }
        }
    }
}
