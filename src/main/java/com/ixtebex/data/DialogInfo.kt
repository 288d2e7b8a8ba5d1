package com.ixtebex.data

import com.google.gson.annotations.SerializedName

/**
 * Every SerializedName string equals its property name, and renaming a property leaves these strings
 * unchanged.
 */
data class DialogInfo(
    @SerializedName("enable")
    val enable: Boolean,
    @SerializedName("lastVer")
    val lastVer: Int,
    @SerializedName("newBody")
    val newBody: String,
    @SerializedName("newName")
    val newName: String,
    @SerializedName("newTitle")
    val newTitle: String
)
