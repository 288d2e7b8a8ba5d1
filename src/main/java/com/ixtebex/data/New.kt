/*
 * Groups a nullable list of NewInfo entries with a flag and a name from JSON, plus a mutable
 * newStatus.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

/**
 * newStatus has no annotation, so Gson matches it by its field name.
 */
data class New(
    @SerializedName("adInfoList")
val adInfoList: List<NewInfo>?,
    @SerializedName("enableXX")
val enableXX: Boolean,
    @SerializedName("nameXX")
val nameXX: String,
    var newStatus: NewStatus
) {
    override fun toString(): String {
        return "New(adInfoList=$adInfoList, enableXX=$enableXX, nameXX=$nameXX, newStatus=$newStatus)"
    }
}
