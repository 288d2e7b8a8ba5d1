package com.ixtebex.data

import kb.b_2

data class ResponseA(
    @b_2("city")
    val city: String,
    @b_2("country")
    val country: String,
    @b_2("ip")
    val ip: String,
    @b_2("loc")
    val loc: String,
    @b_2("postal")
    val postal: String,
    @b_2("region")
    val region: String
) {
    /**
     * For loc "12.3,45.6" this gives "12.3". Without a comma, it gives all of loc.
     */
    fun getLat() = try {
        loc.split(",")[0]
    } catch (e: Exception) {
        ""
    }

    /**
     * Gives "" when loc has no comma. No whitespace is trimmed.
     */
    fun getLng() = try {
        loc.split(",")[1]
    } catch (e: Exception) {
        ""
    }

    @get:JvmName("lat")
    val lat: String get() = getLat()

    @get:JvmName("lng")
    val lng: String get() = getLng()
}
