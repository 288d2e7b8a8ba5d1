/*
 * Contract for making VPN instances tagged with a ConnectionType, with an init step that takes a
 * Context.
 */
package factory

import android.content.Context
import com.solmelix.vpncore.base.VPN
import vpn.connection.ConnectionType

interface VpnFactory {

    val type: ConnectionType

    fun init(context: Context)

    fun create(): VPN
}
