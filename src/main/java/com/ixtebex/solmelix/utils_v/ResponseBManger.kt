/*
 * Keeps the fetched config response in memory and pushes its news list and click limit into
 * SpeedAds. fetch posts the config request, stores the raw response as JSON under "NewResponseB",
 * updates newResponse and calls refresh. responseLoaded becomes true after every attempt, whether
 * it succeeded or failed.
 */
package com.ixtebex.solmelix.utils_v

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ixtebex.data.NewResponseB
import com.ixtebex.data.SpeedSpUtils
import com.ixtebex.myads.SpeedAds
import com.ixtebex.network.SpeedRetrofit

object ResponseBManger {

    var newResponse: NewResponseB? = null

    /**
     * All four of these aliases read the same newResponse field.
     */
    val newResponseB: NewResponseB? get() = newResponse
    val responseB: NewResponseB? get() = newResponse
    val response: NewResponseB? get() = newResponse
    val config: NewResponseB? get() = newResponse

    val responseLoaded = MutableLiveData(false)

    fun refresh() {
        val response = newResponse ?: return
        // A missing click limit is passed to SpeedAds as 0.
        SpeedAds.setNews(response.newList, response.cLICKNNAVLIMIT ?: 0)
    }

    suspend fun fetch() {
        try {
            val res = SpeedRetrofit.createService(true).getConfig(SpeedRetrofit.buildParams())
            // Any other response code keeps the previous newResponse and the previously stored
            // copy.
            if (res.newResponseCode == 200) {
                SpeedSpUtils.spSave("NewResponseB", Gson().toJson(res))
                newResponse = res.newResponse
                refresh()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // LiveData.setValue must be called on the main thread, so fetch must run on the main
            // dispatcher or this line throws.
            responseLoaded.value = true
        }
    }
}
