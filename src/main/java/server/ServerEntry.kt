/*
 * Describes one server by name, host, optional port and UDP flag, and keeps maxConn as
 * connectTimeout.
 */
package server

/**
 * maxConn is the connect timeout in seconds.
 */
class ServerEntry(
    val name: String,
    val host: String,
    val port: String?,
    val useUdp: Boolean,
    maxConn: Int,
) {
    val connectTimeout: Int = maxConn
}
