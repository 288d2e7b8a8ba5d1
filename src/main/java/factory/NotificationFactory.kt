/*
 * Contract for building a notification from a VPN state, either from the state alone or together
 * with four Long values named flowIn, flowOut, speedIn and speedOut.
 */
package factory

import android.app.Notification
import android.content.Context
import com.solmelix.vpncore.base.VPN

interface NotificationFactory {

    fun createNotification(context: Context, state: VPN.VPNState): Notification

    fun createNotification(
        context: Context,
        state: VPN.VPNState,
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long,
    ): Notification
}
