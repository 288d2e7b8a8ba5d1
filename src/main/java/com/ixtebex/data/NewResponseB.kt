package com.ixtebex.data

import kb.b_2

/**
 * Properties with a default get true when a constructor call omits them. The four nullable
 * Booleans still accept an explicit null. cLICKNNAVLIMIT may be null but has no default.
 */
data class NewResponseB(
    @b_2("BLICK_LST_PAK_PERSENT")
    val bLICKLSTPAKPERSENT: String,
    @b_2("CLICK_N_NAV_LIMIT")
    val cLICKNNAVLIMIT: Int?,
    @b_2("FIRST_START_AD")
    val fIRSTSTARTAD: Boolean = true,
    @b_2("GET_CONFIG_GAPS")
    val gETCONFIGGAPS: Int,
    @b_2("LIST_BACK_AD")
    val lISTBACKAD: Boolean = true,
    @b_2("MAX_CONNECT_TIME")
    val mAXCONNECTTIME: Int,
    @b_2("NATIVE_AD_PLACE")
    val nATIVEADPLACE: Boolean,
    @b_2("newList")
    val newList: List<New>,
    @b_2("newListLink")
    val newListLink: List<NewLink>,
    @b_2("PRI_CONNECT_COUNTRY")
    val pRICONNECTCOUNTRY: String,
    @b_2("REPORT_PAGE_BACK_AD")
    val rEPORTPAGEBACKAD: Boolean,
    @b_2("START_PAGE_LOAD_TIME")
    val sTARTPAGELOADTIME: Int,
    @b_2("dialogXX")
    val dialogXX: DialogInfo,

    @b_2("forceGuideXYZSwitch")
    val forceGuideXYZSwitch: Boolean? = true,

    @b_2("extraABCFeatureEnterAdSwitch")
    val extraABCFeatureEnterAdSwitch: Boolean? = true,

    @b_2("extraDEFFeatureExitAdSwitch")
    val extraDEFFeatureExitAdSwitch: Boolean? = true,

    @b_2("adGHIJKFetchAfterConnection")
    val adGHIJKFetchAfterConnection: Boolean? = true
)
