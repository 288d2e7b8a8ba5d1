/*
 * Base for ad requests. adLoader must be assigned before callback() is read, or lateinit throws
 * UninitializedPropertyAccessException.
 */
package adrequest

import adcallback.AdCallback
import android.app.Activity
import com.ixtebex.data.NewInfo

abstract class AdRequestBase {
    lateinit var adLoader: AdCallback

    fun callback(): AdCallback = adLoader

    abstract fun loadAd(place: String, info: NewInfo, activity: Activity)
}
