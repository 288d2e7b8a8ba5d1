/*
 * Holds three maps that send an error code to an optional set of subcodes, sorting codes into
 * other, transient and login-recoverable groups. getInstance lazily builds one shared instance
 * from createDefault. parseErrorCodes turns a JSON object with an "items" array into a map of the
 * same shape.
 */
package app.errors

import org.json.JSONObject

class RequestErrorClassification(
    val otherErrors: Map<Int, Set<Int>?>?,
    val transientErrors: Map<Int, Set<Int>?>,
    val loginRecoverableErrors: Map<Int, Set<Int>?>,
    extra1: String?,
    extra2: String?,
    extra3: String?
) {
    
    companion object {
        /**
         * Filled on the first getInstance call and returned on every later call.
         */
        private var instance: RequestErrorClassification? = null
        
        /**
         * Synchronized, so concurrent first calls build only one default instance.
         */
        @Synchronized
        fun getInstance(): RequestErrorClassification {
            if (instance == null) {
                instance = createDefault()
            }
            return instance!!
        }
        
        /**
         * The other-errors map is left null, and every default code maps to a null subcode set.
         */
        fun createDefault(): RequestErrorClassification {
            return RequestErrorClassification(
                null,
                hashMapOf(
                    2 to null,
                    4 to null,
                    9 to null,
                    17 to null,
                    341 to null
                ),
                hashMapOf(
                    102 to null,
                    190 to null,
                    412 to null
                ),
                null,
                null,
                null
            )
        }
        
        /**
         * Returns null, not an empty map, when "items" is missing or has no entries.
         */
        fun parseErrorCodes(json: JSONObject): Map<Int, Set<Int>?>? {
            val items = json.optJSONArray("items")
            if (items == null || items.length() == 0) return null
            
            val result = HashMap<Int, Set<Int>?>()
            for (i in 0..(items.length() - 1)) {
                val item = items.optJSONObject(i)
                if (item != null) {
                    // optInt gives 0 for a missing or non-numeric "code", so those items are
                    // skipped and code 0 can never be stored.
                    val code = item.optInt("code")
                    if (code != 0) {
                        val subcodesArray = item.optJSONArray("subcodes")
                        var subcodesSet: HashSet<Int>? = null
                        // A missing or empty subcodes array stores null, while an array of only
                        // zeros stores an empty set; {"code":5,"subcodes":[0,7,7]} stores 5 to
                        // {7}.
                        if (subcodesArray != null && subcodesArray.length() > 0) {
                            subcodesSet = HashSet()
                            for (j in 0..subcodesArray.length() - 1) {
                                val subcode = subcodesArray.optInt(j)
                                if (subcode != 0) {
                                    subcodesSet.add(subcode)
                                }
                            }
                        }
                        // If a code appears twice, the later item replaces the earlier entry.
                        result.put(code, subcodesSet)
                    }
                }
            }
            return result
        }
    }
}
