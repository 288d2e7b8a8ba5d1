/*
 * Checks rule-level behaviour of the VPN core without running services: how engine status levels
 * change OpenVpn's state, how byte counts are formatted, how stored connection records are parsed,
 * what the notification says in each state, and what happens when a service cannot be bound.
 */
package com.solmelix.vpncore

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import com.solmelix.openvpn.core.VpnProfile
import com.solmelix.vpncore.util.ServiceBindHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.solmelix.openvpn.OpenVpn
import com.solmelix.openvpn.core.ConnectionStatus
import com.solmelix.openvpn.core.ConnectionStatus.*
import com.solmelix.vpncore.base.VPN
import com.solmelix.vpncore.base.VPN.VPNState.*
import com.solmelix.vpncore.util.TrafficFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import selection.ProfileHolder
import vpn.core.VpnCoreConfig

@RunWith(RobolectricTestRunner::class)
class VpnRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun engineLevelsMapToStates() {
        // Feeds one status level to a fresh OpenVpn whose state starts at from, and returns the
        // state afterwards.
        fun after(from: VPN.VPNState?, level: ConnectionStatus) =
            OpenVpn().apply { state = from; onStatusUpdate("", "", 0, level, null) }.state
        // A null entry means the level leaves a null state unchanged.
        val expected = mapOf(
            LEVEL_CONNECTED to CONNECTED, LEVEL_VPNPAUSED to null, LEVEL_CONNECTING_SERVER_REPLIED to CONNECTING,
            LEVEL_CONNECTING_NO_SERVER_REPLY_YET to CONNECTING, LEVEL_NONETWORK to null, LEVEL_NOTCONNECTED to NOT_CONNECTED,
            LEVEL_START to CONNECTING, LEVEL_AUTH_FAILED to CONNECT_FAIL, LEVEL_WAITING_FOR_USER_INPUT to null, UNKNOWN_LEVEL to null,
        )
        assertEquals(expected, ConnectionStatus.values().associateWith { after(null, it) })
        // The same NOTCONNECTED level means failure while connecting but a normal stop while
        // disconnecting, and NONETWORK does not drop an established connection.
        assertEquals(CONNECT_FAIL, after(CONNECTING, LEVEL_NOTCONNECTED))
        assertEquals(NOT_CONNECTED, after(DISCONNECTING, LEVEL_NOTCONNECTED))
        assertEquals(CONNECTED, after(CONNECTED, LEVEL_NONETWORK))
    }

    @Test
    fun trafficUnits() {
        val res = app.resources
        // Units step by 1024 and stop at GB: 1536 is 1.5 KB, 2 shl 20 is 2.0 MB, and 2 shl 40
        // stays 2048.0 GB. Values under 1024 print as whole bytes, and the speed flag adds /s.
        assertEquals(listOf("0 B", "1023 B/s", "1.5 KB", "2.0 MB/s", "3.0 GB", "2048.0 GB"),
            listOf(0L to false, 1023L to true, 1536L to false, 2L shl 20 to true, 3L shl 30 to false, 2L shl 40 to false)
                .map { (bytes, speed) -> TrafficFormatter.format(bytes, speed, res) })
    }

    @Test
    fun storedConnectionInfoIsAllOrNothing() {
        val good = """{"server":"h","port":"1","type":"openvpn","isUseUdp":true,"duration":5,"isSuccess":false,"timeStamp":7}"""
        // The type string openvpn maps back to OpenVpn.Descriptor.
        assertEquals(listOf(VPN.ConnectionInfo("h", "1", OpenVpn.Descriptor, true, 5, false, 7)), VPN.ConnectionInfo.parse("[$good]"))
        // One incomplete record voids the whole list, and unparsable text gives an empty list
        // instead of an exception.
        assertEquals(emptyList<VPN.ConnectionInfo>(), VPN.ConnectionInfo.parse("[$good, {\"server\":\"h\"}]"))
        assertEquals(emptyList<VPN.ConnectionInfo>(), VPN.ConnectionInfo.parse("not json"))
    }

    @Test
    fun notificationTextFollowsState() {
        Robolectric.setupContentProvider(VpnProvider::class.java)
        val texts = VPN.VPNState.values().associateWith {
            VpnCoreConfig.notificationFactory.createNotification(app, it, 0, 0, 0, 0).extras.run {
                getCharSequence(Notification.EXTRA_TITLE).toString() to getCharSequence(Notification.EXTRA_TEXT).toString()
            }
        }
        val label = app.packageManager.getApplicationLabel(app.applicationInfo).toString()
        // Only CONNECTED gets its own title and a traffic line, all zero here. The other states
        // use the app label as title, and DISCONNECTING shows the same Connecting text as
        // CONNECTING.
        assertEquals(mapOf(
            CONNECTED to ("Connected" to "↓0 B 0 B/s · ↑0 B 0 B/s"), CONNECTING to (label to "Connecting"),
            CONNECT_FAIL to (label to "Connection failed"), DISCONNECTING to (label to "Connecting"),
            NOT_CONNECTED to (label to "Not connected"),
        ), texts)
    }

    @Test
    fun withoutAServiceBindFailsAndResetStartsNothing() {
        // An unbindable component makes bindService fail for the status service.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, VpnStatusService::class.java))
        // The unconfined dispatcher runs bind in place, so its result is already available when
        // checked.
        val bind = CoroutineScope(Dispatchers.Unconfined).async {
            runCatching { ServiceBindHolder(app) { it }.bind(Intent(app, VpnStatusService::class.java)) }
        }
        // A refused bind surfaces as IllegalStateException.
        assertTrue(bind.isCompleted && bind.getCompleted().exceptionOrNull() is IllegalStateException)
        ProfileHolder.currentProfile = VpnProfile("test")
        // Even with a profile set, reset starts no service.
        OpenVpn().reset()
        assertNull(shadowOf(app).peekNextStartedService())
    }
}
