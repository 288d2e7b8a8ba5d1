/*
 * Groups server entries under the ConnectionType they belong to.
 */
package server

import vpn.connection.ConnectionType

class ServerGroup(val type: ConnectionType, val servers: List<ServerEntry>)
