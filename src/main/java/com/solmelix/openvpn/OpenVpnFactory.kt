/*
 * VpnFactory for OpenVPN. type reports OpenVpn.Descriptor, and init fills the shared ProfileHolder
 * with a VpnProfile built from that type's value. create returns a new OpenVpn instance on every
 * call.
 */
package com.solmelix.openvpn

import android.content.Context
import com.solmelix.openvpn.core.VpnProfile
import com.solmelix.vpncore.base.VPN
import factory.VpnFactory
import selection.ProfileHolder
import vpn.connection.ConnectionType

class OpenVpnFactory : VpnFactory {

    override val type: ConnectionType
        get() = OpenVpn.Descriptor

    /**
     * A profile already made current is kept.
     */
    override fun init(context: Context) {
        if (ProfileHolder.currentProfile == null) {
            ProfileHolder.currentProfile = VpnProfile(type.value)
        }
    }

    override fun create(): VPN = OpenVpn()
}
