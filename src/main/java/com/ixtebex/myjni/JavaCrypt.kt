/*
 * Holds a fixed key string and a crypt entry point taking an integer mode.
 */
package com.ixtebex.myjni

internal object JavaCrypt {

    val key: String = "YOUR_KEY_16CHARS"

    fun crypt(model: Int) {



    }


}
