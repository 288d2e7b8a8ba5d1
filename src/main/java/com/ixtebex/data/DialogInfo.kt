package com.ixtebex.data

import kb.b_2

/**
 * Every b_2 string equals its property name, and renaming a property leaves these strings
 * unchanged.
 */
data class DialogInfo(
    @b_2("enable")
    val enable: Boolean,
    @b_2("lastVer")
    val lastVer: Int,
    @b_2("newBody")
    val newBody: String,
    @b_2("newName")
    val newName: String,
    @b_2("newTitle")
    val newTitle: String
)
