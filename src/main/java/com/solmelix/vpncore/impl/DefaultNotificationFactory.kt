/*
 * Builds the ongoing notification that shows the VPN state. The short overload reads the current
 * byte totals and speeds from VpnStateManager and passes them to the full overload. The full
 * overload picks a status string and, only when connected, adds a formatted traffic line. It then
 * builds the notification on the channel and content intent supplied by VpnCoreConfig.
 * notificationIcon must be set to a non-zero value before either overload is called, or it throws.
 */
package com.solmelix.vpncore.impl

import vpn.core.VpnCoreConfig
import vpn.core.VpnStateManager
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import factory.NotificationFactory
import com.solmelix.vpncore.base.VPN
import com.ixtebex.solmelix.R
import com.solmelix.vpncore.util.TrafficFormatter

class DefaultNotificationFactory : NotificationFactory {

    override fun createNotification(context: Context, state: VPN.VPNState): Notification {
        return createNotification(
            context = context,
            state = state,
            flowIn = VpnStateManager.bytesIn,
            flowOut = VpnStateManager.bytesOut,
            speedIn = VpnStateManager.diffIn,
            speedOut = VpnStateManager.diffOut,
        )
    }

    override fun createNotification(
        context: Context,
        state: VPN.VPNState,
        flowIn: Long,
        flowOut: Long,
        speedIn: Long,
        speedOut: Long,
    ): Notification {
        // Zero marks the icon as unset, which is the companion's default. The check runs before
        // any string or channel lookup.
        if (notificationIcon == 0) {
            throw NotificationFactoryException()
        }

        val title: Int = when (state) {
            VPN.VPNState.CONNECT_FAIL -> R.string.vpn_connect_fail
            VPN.VPNState.CONNECTED -> R.string.vpn_connected
            // DISCONNECTING reuses the connecting string because no separate text exists for it.
            VPN.VPNState.DISCONNECTING -> R.string.vpn_connecting
            VPN.VPNState.CONNECTING -> R.string.vpn_connecting
            VPN.VPNState.NOT_CONNECTED -> R.string.vpn_not_connected
        }

        var contentTitle: CharSequence = context.getString(title)
        val msg: CharSequence

        // Connected: status as title and traffic as text; otherwise app name as title and status as text.
        if (state == VPN.VPNState.CONNECTED) {
            val resources = context.resources

            // Both speeds are halved before formatting, so a speedIn of 2048 is shown as 1024. The
            // arguments follow the format string's order: total in, speed in, total out, speed
            // out.
            msg = context.getString(
                R.string.statusline_bytecount,
                TrafficFormatter.format(flowIn, false, resources),
                TrafficFormatter.format(speedIn / 2, true, resources),
                TrafficFormatter.format(flowOut, false, resources),
                TrafficFormatter.format(speedOut / 2, true, resources),
            )
        } else {
            // The status string is copied into msg before contentTitle is replaced with the app
            // label. Reversing these two steps would show the label as both title and text.
            msg = contentTitle
            contentTitle = context.packageManager.getApplicationLabel(context.applicationInfo)
        }

        val notificationChannelFactory = VpnCoreConfig.notificationChannelFactory

        val channelId = notificationChannelFactory.getChannelId(context = context)

        val nb = NotificationCompat.Builder(context, channelId)
        nb.setSmallIcon(notificationIcon)
        nb.setContentTitle(contentTitle)
        nb.setContentText(msg)
        // Ongoing, so the user cannot swipe the notification away while it is shown.
        nb.setOngoing(true)

        val contentIntent = VpnCoreConfig.createContentIntent(context)

        // The content intent is optional. When it is null, tapping the notification does nothing.
        if (contentIntent != null) {
            nb.setContentIntent(contentIntent)
        }

        return nb.build()
    }

    /**
     * The internal constructor means only this module can throw this exception.
     */
    class NotificationFactoryException internal constructor() :
        RuntimeException("The notification icon is not set")

    companion object {
        /**
         * Shared by every instance of the factory, so it is set once for the whole process.
         */
        var notificationIcon: Int = 0
    }

}
