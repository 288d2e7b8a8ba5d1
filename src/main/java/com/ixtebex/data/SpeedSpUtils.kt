/*
 * Singleton around one private preferences file: initSp must run before any read or write, since
 * the preferences and the shared editor are both lateinit.
 */
package com.ixtebex.data

import android.content.Context
import android.content.SharedPreferences

object SpeedSpUtils {
    private lateinit var sharedpreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    const val HAS_SHOW_VPN_GUIDE = "hasShowVpnGuide"
    const val Native_CLick = "Native_CLick"
    const val Native_CLickTime = "Native_CLickTime"
    const val INSTALL_REFERRER = "installReferrer"
    const val FIRST_LAUNCH = "firstLaunch"
    fun initSp(context: Context){
        sharedpreferences = context.getSharedPreferences("speed_data", Context.MODE_PRIVATE)
        editor = sharedpreferences!!.edit()
    }
    /**
     * True only when a stored referrer exists and contains organic in any letter case; a missing
     * referrer gives false.
     */
    fun isOrganic(): Boolean {
        return sp.getString(INSTALL_REFERRER, null)?.contains("organic", ignoreCase = true) == true
    }



    /**
     * Types other than Boolean, String, Int and Long match no branch and store nothing, yet commit
     * still runs synchronously.
     */
    fun <T> spSave(key: String, value: T) {
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)

        }
        editor.commit()
    }

    val sp: SharedPreferences
        get() = sharedpreferences
}
