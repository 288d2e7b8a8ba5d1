/*
 * Holds a JSON payload read through Gson, with upper-case keys. It carries counts and times, a
 * string, a country string, several boolean switches, lists of New and NewLink entries and a
 * DialogInfo object.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

/**
 * Each property takes the JSON key in its SerializedName, not its own name. Callers must
 * null-check the Int? and Boolean? fields, and five booleans declare true as their Kotlin default.
 */
data class NewResponseB(
    @SerializedName("BLICK_LST_PAK_PERSENT")
    val bLICKLSTPAKPERSENT: String,
    @SerializedName("CLICK_N_NAV_LIMIT")
    val cLICKNNAVLIMIT: Int?,
    @SerializedName("FIRST_START_AD")
    val fIRSTSTARTAD: Boolean = true,
    @SerializedName("GET_CONFIG_GAPS")
    val gETCONFIGGAPS: Int,
    @SerializedName("LIST_BACK_AD")
    val lISTBACKAD: Boolean = true,
    @SerializedName("MAX_CONNECT_TIME")
    val mAXCONNECTTIME: Int,
    @SerializedName("NATIVE_AD_PLACE")
    val nATIVEADPLACE: Boolean,
    @SerializedName("newList")
    val newList: List<New>,
    @SerializedName("newListLink")
    val newListLink: List<NewLink>,
    @SerializedName("PRI_CONNECT_COUNTRY")
    val pRICONNECTCOUNTRY: String,
    @SerializedName("REPORT_PAGE_BACK_AD")
    val rEPORTPAGEBACKAD: Boolean,
    @SerializedName("START_PAGE_LOAD_TIME")
    val sTARTPAGELOADTIME: Int,
    @SerializedName("dialogXX")
    val dialogXX: DialogInfo,

    @SerializedName("forceGuideXYZSwitch")
    val forceGuideXYZSwitch: Boolean? = true,

    @SerializedName("extraABCFeatureEnterAdSwitch")
    val extraABCFeatureEnterAdSwitch: Boolean? = true,

    @SerializedName("extraDEFFeatureExitAdSwitch")
    val extraDEFFeatureExitAdSwitch: Boolean? = true,

    @SerializedName("adGHIJKFetchAfterConnection")
    val adGHIJKFetchAfterConnection: Boolean? = true
)
