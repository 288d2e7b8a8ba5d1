/*
 * Reads assets/<name>.json and parses it with Gson into the given class, closing the reader
 * afterwards; a missing asset throws.
 */
package storage

import android.content.Context
import com.google.gson.Gson

object ResponseStorage {

    fun <T> load(context: Context, name: String, type: Class<T>): T =
        context.assets.open("$name.json").bufferedReader().use { Gson().fromJson(it, type) }
}
