package com.ixtebex.data

import kb.b_2

/**
 * The property is named list, but b_2 is given "kzkList".
 */
data class NewResponseC(
    @b_2("kzkList")
    val list: List<KzkBean>
)
