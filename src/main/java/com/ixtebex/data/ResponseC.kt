package com.ixtebex.data

import json.JsonName

/**
 * Same envelope shape as ResponseB, but the payload is NewResponseC.
 */
data class ResponseC(
    @JsonName("newResponse")
    val newResponse: NewResponseC,
    @JsonName("newResponseCode")
    val newResponseCode: Int,
    @JsonName("newResponseMsg")
    val newResponseMsg: String
)
