/*
 * Describes an ad failure with a numeric code and a message. The shared Default instance carries
 * code -1.
 */
package adrequest

class AdError(val code: Int, val message: String) {
    companion object {
        @JvmField
        val Default = AdError(-1, "unsupported ad format")
    }
}
