/*
 * Declares the contract that each VPN backend implements. It covers the connection type, a
 * connected check, suspending start, disconnect and release calls, server list updates and reset.
 * Nested types describe events, listener callbacks and a five-value connection state.
 * ConnectionInfo records one connection attempt and can rebuild a list of them from a JSON array
 * string.
 */
package com.solmelix.vpncore.base

import vpn.connection.ConnectionType
import com.solmelix.vpncore.VpnStatusService
import server.ServerEntry
import org.json.JSONArray

interface VPN {

    val type: ConnectionType

    fun isConnected(): Boolean

    suspend fun release()

    suspend fun disconnect()

    fun updateServers(servers: List<ServerEntry>)

    fun reset()

    suspend fun startService(updateHandler: VpnStatusService)

    /**
     * Sealed, so a `when` over events can be exhaustive. Three cases are singletons and two carry
     * data: whether a disconnect came from the user, and a time limit in milliseconds.
     */
    sealed interface VpnEvent {
        object Failure : VpnEvent
        object Start : VpnEvent
        object Stop : VpnEvent
        data class ConnectedToDisconnect(val fromUser: Boolean) : VpnEvent
        data class MaxTime(val maxVpnTimeMillis: Long) : VpnEvent
    }

    interface EventListener {
        fun onEvent(event: VpnEvent)
    }

    interface StateListener {
        fun onStateChanged(state: VPNState)
    }

    interface TrafficListener {
        fun onTraffic(downloaded: Long, uploaded: Long)
    }

    enum class VPNState {
        CONNECTED, CONNECTING, CONNECT_FAIL, DISCONNECTING, NOT_CONNECTED;

        /**
         * DISCONNECTING is in none of isActive, isConnected, isDisconnected or isConnecting, so
         * code that checks only these flags treats it as a separate in-between state.
         */
        val isActive: Boolean get() = this == CONNECTED || this == CONNECTING
        val isConnected: Boolean get() = this == CONNECTED
        /**
         * A failed attempt counts as disconnected, so callers may start a new connection after
         * CONNECT_FAIL just as after NOT_CONNECTED.
         */
        val isDisconnected: Boolean get() = this == NOT_CONNECTED || this == CONNECT_FAIL
        val isConnecting: Boolean get() = this == CONNECTING
    }

    /**
     * timeStamp defaults to the creation time, but parse always overwrites it with the stored
     * value.
     */
    data class ConnectionInfo(
        val server: String,
        val port: String,
        val type: ConnectionType,
        val useUdp: Boolean,
        val duration: Long,
        val success: Boolean,
        val timeStamp: Long = System.currentTimeMillis(),
    ) {
        companion object {
            /**
             * The JSON keys "isUseUdp" and "isSuccess" map to the properties useUdp and success.
             * Every other key matches its property name.
             */
            fun parse(jsonString: String): List<ConnectionInfo> {
                return try {
                    val jsonArray = JSONArray(jsonString)
                    val list = mutableListOf<ConnectionInfo>()

                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)

                        list.add(
                            ConnectionInfo(
                                server = obj.getString("server"),
                                port = obj.getString("port"),
                                type = ConnectionType(
                                    obj.getString("type"),
                                ),
                                useUdp = obj.getBoolean("isUseUdp"),
                                duration = obj.getLong("duration"),
                                success = obj.getBoolean("isSuccess"),
                                timeStamp = obj.getLong("timeStamp"),
                            ),
                        )
                    }
                    list
                } catch (e: Exception) {
                    // Any bad entry discards the whole result. For example, a three-element array
                    // whose second object lacks "port" returns an empty list, not one entry.
                    emptyList()
                }
            }
        }
    }
}
