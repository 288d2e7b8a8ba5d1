/*
 * Describes one entry that Gson parses from JSON. Each annotated property is bound to the JSON key
 * named in its annotation. The mutable flags at the end hold state that is set after parsing.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

/**
 * The three unannotated vars are still read and written by Gson under their own field names. As
 * constructor properties they count in equals and hashCode, so changing them changes equality.
 */
data class KzkBean(@SerializedName("aOpenTT")
val aOpenTT: String?,
                   @SerializedName("aTaka")
val aTaka: String,
                   @SerializedName("cityAQ")
val cityAQ: String,
                   @SerializedName("country_name")
val countryName: String,
                   @SerializedName("countryZAQ")
val countryZAQ: String,
                   @SerializedName("icon")
val icon: String,
                   @SerializedName("intKXK")
val intKXK: Int,
                   @SerializedName("ipXZX")
val ipXZX: String,
                   @SerializedName("nameXX")
val nameXX: String,
                   @SerializedName("topMM")
val topMM: Int,


                   @SerializedName("topNameAMT")
val topNameAMT: String,
                   @SerializedName("passWord")
val passWord: String?,
                   @SerializedName("userName")
val userName: String?,
                   @SerializedName("encryptPort")
val encryptPort: String?,
                   var select: Boolean = false,
                   var timeDelay: Int = 0,
                   var isSmart: Boolean = false
                   ) {

}
