/*
 * Reads the app_black_list asset into a set of trimmed lines, or an empty set if reading fails.
 */
package com.solmelix.vpncore.util

import android.content.Context
import java.io.IOException

object AppBlackList {
    @JvmField
    var blackList: Set<String>? = null

    @JvmStatic
    fun readAllFromAssets(context: Context): Set<String> = try {
        // Trimming also removes carriage returns; duplicate lines collapse.
        context.assets.open("app_black_list").bufferedReader().use { it.readText().split("\n").map { s -> s.trim() }.toSet() }
    } catch (e: IOException) {
        e.printStackTrace()
        setOf()
    }
}
