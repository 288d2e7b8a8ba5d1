/*
 * Holds three integers that Gson maps from JSON; first is nullable, so a missing key leaves it
 * null.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("link")
val link: Int,
    @SerializedName("max")
val max: Int,
    @SerializedName("first")
val first: Int?
) {
    override fun toString(): String {
        return "Link(link=$link, max=$max, first=$first)"
    }
}
