package com.ixtebex.data

import json.JsonName

/**
 * The JSON keys "data", "msg" and "status" map to differently named properties.
 */
data class SpeedData(
    @JsonName("data")
    val speed: SpeedInfo,
    @JsonName("msg")
    val newResponseMsg: String,
    @JsonName("status")
    val newResponseCode: Int
)
