/*
 * Pairs an integer with the list of Link objects that Gson parses alongside it.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class NewLink(
    @SerializedName("linkInt")
val linkInt: Int,
    @SerializedName("linkList")
val linkList: List<Link>
) {
    override fun toString(): String {
        return "NewLink(linkInt=$linkInt, linkList=$linkList)"
    }
}
