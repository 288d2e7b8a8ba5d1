/*
 * Holds a response code and message, which default to code 0 when omitted.
 */
package com.ixtebex.data

data class ResponseBean(
    val newResponseCode: Int = 0,
    val newResponseMsg: String = "0 is default http code"
)
