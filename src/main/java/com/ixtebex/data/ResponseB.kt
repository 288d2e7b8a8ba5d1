/*
 * Gson model for a reply that carries a NewResponseB payload plus a numeric code and message.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class ResponseB(
    @SerializedName("newResponse")
    val newResponse: NewResponseB,
    @SerializedName("newResponseCode")
    val newResponseCode: Int,
    @SerializedName("newResponseMsg")
    val newResponseMsg: String
)
