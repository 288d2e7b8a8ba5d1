/*
 * Wraps the single JSON field ovpn under the Kotlin name str.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class SpeedInfo(
    @SerializedName("ovpn")
    val str: String
)
