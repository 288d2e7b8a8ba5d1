/*
 * Gson model for a reply that carries a NewResponseC payload plus a numeric code and message.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class ResponseC(
    @SerializedName("newResponse")
    val newResponse: NewResponseC,
    @SerializedName("newResponseCode")
    val newResponseCode: Int,
    @SerializedName("newResponseMsg")
    val newResponseMsg: String
)
