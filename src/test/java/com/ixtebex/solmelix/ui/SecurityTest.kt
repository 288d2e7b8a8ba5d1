/*
 * Checks the network security scan and its report screen. A connected scan plays to its end and
 * starts the report, which shows measured values and hides the connect prompt. A report given a
 * result while disconnected shows that result, offers to connect and can return. The test also
 * checks that readPingOutput returns a process's output unchanged and null for no process.
 */
package com.ixtebex.solmelix.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.NetworkSecurityReportActivity.NetworkSecurityResult
import com.ixtebex.solmelix.ui.Screens.open
import com.ixtebex.solmelix.ui.Screens.started
import com.ixtebex.solmelix.ui.Screens.text
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import network.readPingOutput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.core.VpnStateManager

@RunWith(RobolectricTestRunner::class)
class SecurityTest {

    @After
    fun tearDown() {
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
    }

    /**
     * In order: ping time, packet loss, then the remaining status texts and the firewall text.
     */
    private fun texts(report: NetworkSecurityReportActivity) =
        listOf(R.id.latTxt, R.id.lngTxt, R.id.cityTxt, R.id.regionTxt, R.id.countryTxt, R.id.firewallText).map { text(report, it) }

    @Test
    fun scanEndsInItsReportWhoseIpButtonOpensTheIpCheck() {
        Screens.start(VPN.VPNState.CONNECTED)
        val scan = open(NetworkSecurityActivity::class.java)
        scan.onBackPressedDispatcher.onBackPressed()
        assertFalse(scan.isFinishing)
        val next = Screens.playToEnd(scan)
        assertEquals(NetworkSecurityReportActivity::class.java.name, next.component!!.className)
        assertTrue(scan.isFinishing)

        val report = Robolectric.buildActivity(NetworkSecurityReportActivity::class.java, next).setup().get()
        val shown = texts(report)
        // The first field reads like "N ms"; stripping the suffix must leave a number below 1000.
        assertTrue(shown[0], shown[0].removeSuffix(" ms").toInt() < 1000)
        assertEquals(listOf("success", "0%", "success", "secure", "success"), shown.drop(1))
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.infoLayout).visibility)
        assertEquals(View.GONE, report.findViewById<View>(R.id.vpnConnectLayout).visibility)
        report.findViewById<View>(R.id.informationBtn).performClick()
        assertEquals(IpAnimActivity::class.java.name, started())
        assertTrue(report.isFinishing)
    }

    @Test
    fun reportWhileDisconnectedConnectsAndReturnsAndPingOutputIsRead() {
        Screens.start(VPN.VPNState.NOT_CONNECTED)
        // A hand-made result: 42 is shown as "42 ms" and 12.5f as "12.5%".
        val result = NetworkSecurityResult(42, false, 12.5f, false, true, false)
        val report = open(NetworkSecurityReportActivity::class.java,
            Intent(Screens.app, NetworkSecurityReportActivity::class.java).putExtra("result", result))
        assertEquals(listOf("42 ms", "fail", "12.5%", "fail", "dangerous", "fail"), texts(report))
        assertEquals(View.GONE, report.findViewById<View>(R.id.infoLayout).visibility)
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.vpnConnectLayout).visibility)
        // Yes selects a server with its select flag set and closes the report.
        report.findViewById<View>(R.id.yes).performClick()
        assertTrue(ResponseCManger.selectedBean.value!!.select)
        assertTrue(report.isFinishing)

        // Without a result extra, the report falls back to "1000 ms", "0%" and the fail and
        // dangerous texts.
        val empty = open(NetworkSecurityReportActivity::class.java)
        assertEquals(listOf("1000 ms", "fail", "0%", "fail", "dangerous", "fail"), texts(empty))
        // Return finishes only once the main looper has run.
        empty.findViewById<View>(R.id.sReturn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(empty.isFinishing)

        val summary = "5 packets transmitted, 4 received, 20% packet loss\nrtt min/avg/max/mdev = 12.6/13.0/14.1/0.5 ms\n"
        // printf with %s echoes the summary unchanged, so readPingOutput must return the process's
        // full stdout.
        assertEquals(summary, readPingOutput(ProcessBuilder("printf", "%s", summary).start()))
        assertNull(readPingOutput(null))
    }
}
