package com.ixtebex.data

import json.JsonName

/**
 * The property str is read from the JSON key "ovpn".
 */
data class SpeedInfo(
    @JsonName("ovpn")
    val str: String
)
