/*
 * Turns config text into the connections of the held profile, or of a new profile named speed, and
 * stores that profile in ProfileHolder.
 */
package speed

import com.solmelix.openvpn.core.Connection
import com.solmelix.openvpn.core.VpnProfile
import selection.ProfileHolder

object SpeedConfig {

    fun load(ovpn: String) {
        val lines = ovpn.lines().map { it.trim().split(Regex("\\s+")) }
        // With no proto line, or nothing after proto, connections default to UDP.
        val udp = lines.firstOrNull { it[0] == "proto" }?.getOrNull(1)?.startsWith("udp") ?: true
        val profile = ProfileHolder.currentProfile ?: VpnProfile("speed")
        profile.mConnections = lines.filter { it[0] == "remote" && it.size >= 3 }.map {
            Connection().apply {
                mServerName = it[1]
                mServerPort = it[2]
                // A fourth field, as in remote h 443 tcp, overrides that default for that line
                // only.
                mUseUdp = it.getOrNull(3)?.startsWith("udp") ?: udp
            }
        }.toTypedArray()
        ProfileHolder.currentProfile = profile
    }
}
