/*
 * Holds two string identifiers and two integers that Gson maps from their annotated JSON keys.
 */
package com.ixtebex.data

import com.google.gson.annotations.SerializedName

data class NewInfo(@SerializedName("idFormatXX")
val idFormatXX: String,
                   @SerializedName("idXX")
val idXX: String,
                   @SerializedName("intClose")
val intClose: Int,
                   @SerializedName("oWeight")
val oWeight: Int) {
    /**
     * Prints every field in declaration order, in the same format as the generated data-class
     * output.
     */
    override fun toString(): String {
        return "NewInfo(idFormatXX=$idFormatXX, idXX=$idXX, intClose=$intClose, oWeight=$oWeight)"
    }
}
