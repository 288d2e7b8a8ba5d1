package com.ixtebex.data

import json.JsonName

/**
 * Envelope for a response; each property reads the JSON key of the same name.
 */
data class ResponseB(
    @JsonName("newResponse")
    val newResponse: NewResponseB,
    @JsonName("newResponseCode")
    val newResponseCode: Int,
    @JsonName("newResponseMsg")
    val newResponseMsg: String
)
