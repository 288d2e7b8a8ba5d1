/*
 * Maps the JSON keys data, msg and status onto differently named Kotlin properties.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class SpeedData(
    @SerializedName("data")
    val speed: SpeedInfo,
    @SerializedName("msg")
    val newResponseMsg: String,
    @SerializedName("status")
    val newResponseCode: Int
)
