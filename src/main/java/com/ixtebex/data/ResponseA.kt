/*
 * Maps a JSON object through Gson and splits its comma-joined loc string into lat and lng parts.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class ResponseA(
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("ip")
    val ip: String,
    @SerializedName("loc")
    val loc: String,
    @SerializedName("postal")
    val postal: String,
    @SerializedName("region")
    val region: String
) {
    fun getLat() = try {
        loc.split(",")[0]
    } catch (e: Exception) {
        ""
    }

    /**
     * When loc has no comma, index 1 throws: "51.5" yields "", while "51.5,-0.1" yields "-0.1".
     */
    fun getLng() = try {
        loc.split(",")[1]
    } catch (e: Exception) {
        ""
    }

    /**
     * JvmName keeps this getter from clashing with getLat() on the JVM.
     */
    @get:JvmName("lat")
    val lat: String get() = getLat()

    @get:JvmName("lng")
    val lng: String get() = getLng()
}
