/*
 * Covers the IP animation screen and the information screen it leads to. When connected, the
 * animation plays to its end and starts InformationActivity. That screen shows location fields
 * that fill in later and live traffic taken from VpnStateManager listeners. When disconnected, it
 * shows an offline panel that picks the smart server or opens the security scan. tearDown clears
 * the traffic listeners because they are shared across tests.
 */
package com.ixtebex.solmelix.ui

import android.os.Looper
import android.view.View
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.Screens.idleUntil
import com.ixtebex.solmelix.ui.Screens.open
import com.ixtebex.solmelix.ui.Screens.started
import com.ixtebex.solmelix.ui.Screens.text
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.vpncore.base.VPN
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.core.VpnStateManager

@RunWith(RobolectricTestRunner::class)
class IpInfoTest {

    @After
    fun tearDown() {
        VpnStateManager.stateFlow.value = VPN.VPNState.NOT_CONNECTED
        VpnStateManager.trafficListeners.clear()
    }

    @Test
    fun animationEndsInIpInformationWithTrafficAndLocation() {
        Screens.start(VPN.VPNState.CONNECTED)
        val anim = open(IpAnimActivity::class.java)
        // Back is ignored while the animation runs.
        anim.onBackPressedDispatcher.onBackPressed()
        assertFalse(anim.isFinishing)
        val next = Screens.playToEnd(anim)
        assertEquals(InformationActivity::class.java.name, next.component!!.className)
        assertTrue(anim.isFinishing)

        val screen = Robolectric.buildActivity(InformationActivity::class.java, next).setup()
        val info = screen.get()
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.information).visibility)
        assertEquals(View.GONE, info.findViewById<View>(R.id.unLive).visibility)
        // The location fields fill in after the screen opens, so the test waits for the country
        // before reading all five.
        idleUntil { text(info, R.id.countryTxt).isNotEmpty() }
        assertEquals(listOf("US", "Virginia", "Ashburn", "39.0438", "-77.4874"),
            listOf(R.id.countryTxt, R.id.regionTxt, R.id.cityTxt, R.id.latTxt, R.id.lngTxt).map { text(info, it) })

        // The first argument feeds download and the second upload: 250 shows as "1.0 kB/S" and 500
        // as "2.0 kB/S".
        VpnStateManager.trafficListeners.forEach { it.onTraffic(250, 500) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1.0 kB/S", text(info, R.id.download))
        assertEquals("2.0 kB/S", text(info, R.id.upload))
        screen.pause().stop().destroy()
        // Destroying the screen must remove it from the traffic listeners.
        assertFalse(VpnStateManager.trafficListeners.contains(info))
    }

    @Test
    fun offlinePanelPicksTheSmartServerAndSecurityOpensTheScan() {
        Screens.start(VPN.VPNState.NOT_CONNECTED)
        val info = open(InformationActivity::class.java)
        assertEquals(View.GONE, info.findViewById<View>(R.id.information).visibility)
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.unLive).visibility)
        // While offline, the screen registers no traffic listener.
        assertTrue(VpnStateManager.trafficListeners.isEmpty())
        // Yes selects the smart server, sets its select flag and closes the panel.
        info.findViewById<View>(R.id.yes).performClick()
        val server = ResponseCManger.selectedBean.value!!
        assertTrue(server.isSmart && server.select)
        assertTrue(info.isFinishing)

        val other = open(InformationActivity::class.java)
        other.findViewById<View>(R.id.internetSecurity).performClick()
        assertEquals(NetworkSecurityActivity::class.java.name, started())
        assertTrue(other.isFinishing)
    }
}
