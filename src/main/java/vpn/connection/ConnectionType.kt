/*
 * Open type whose instances are equal when their value strings match, with hashCode kept
 * consistent with that equality.
 */
package vpn.connection

open class ConnectionType(val value: String) {

    override fun equals(other: Any?): Boolean = other is ConnectionType && other.value == value

    override fun hashCode(): Int = value.hashCode()
}
