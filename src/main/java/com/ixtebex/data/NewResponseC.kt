package com.ixtebex.data

import com.google.gson.annotations.SerializedName

/**
 * The property is named list, but SerializedName is given "kzkList".
 */
data class NewResponseC(
    @SerializedName("kzkList")
    val list: List<KzkBean>
)
