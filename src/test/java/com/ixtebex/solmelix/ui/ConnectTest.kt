/*
 * Exercises the home screen's VPN button against the status and OpenVPN services, which
 * Robolectric binds in-process. setUp first resets the objects that outlive a single test: the
 * state flow, event listeners, logged analytics events and country. It then builds both services
 * and registers their binders for the intents the app binds with, and opens the home screen. Each
 * test taps views and polls VpnStateManager until a wanted state. It then checks the report screen
 * that was started, the status label, dialogs, backend requests or logged events.
 */
package com.ixtebex.solmelix.ui

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.dialogs.AttentionDialog
import backend.Backend
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.ui.AppHost.app
import com.ixtebex.solmelix.ui.dialog.DialogRetry
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.solmelix.openvpn.core.OpenVPNService
import com.solmelix.vpncore.VpnStatusService
import com.solmelix.vpncore.base.VPN.VPNState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import selection.ProfileHolder
import vpn.core.VpnStateManager

/** Connect and disconnect from the home screen through the VPN service and the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private lateinit var home: MainActivity

    @Before
    fun setUp() {
        AppHost.start()
        AppHost.unselect()
        VpnStateManager.stateFlow.value = VPNState.NOT_CONNECTED
        VpnStateManager.eventListeners.clear()
        FirebaseAnalytics.getLoggedEvents().clear()
        SpeedRetrofit.country = "US"
        // A null prepare result makes VpnService.prepare report that permission is already
        // granted, so no system consent screen is started and connecting can proceed straight
        // away.
        ShadowVpnService.setPrepareResult(null)
        // Keeps unbindService from firing onServiceDisconnected, so unbinding during lifecycle
        // changes does not look like the services dying.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val status = Robolectric.buildService(VpnStatusService::class.java).create().get()
        val engine = Robolectric.buildService(OpenVPNService::class.java).create().get()
        // Robolectric matches bindService by intent, so this registration must use the same
        // START_SERVICE action the app binds with, and onBind is handed that same intent.
        val bindEngine = Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, VpnStatusService::class.java),
            ComponentName(app, VpnStatusService::class.java), status.onBind(Intent()))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindEngine,
            ComponentName(app, OpenVPNService::class.java), engine.onBind(bindEngine))
        // The status service is registered before the home screen opens; the engine is only added
        // through home's block.
        AppHost.services[VpnStatusService::class.java.name] = status
        home = AppHost.home { AppHost.services[OpenVPNService::class.java.name] = engine }
    }

    @After
    fun tearDown() {
        AppHost.stop()
        VpnStateManager.stateFlow.value = VPNState.NOT_CONNECTED
    }

    private fun state() = VpnStateManager.getState()

    /**
     * Returns null when no report screen was started within the 5000 wait, and otherwise the
     * ReportType extra it was started with.
     */
    private fun report(): SpeedReportActivity.ReportType? =
        AppHost.started(SpeedReportActivity::class.java, 5000)?.getParcelableExtra("reportType")

    /**
     * Waits for both the state and the status label, so callers continue from a fully shown
     * connection and its Connected report.
     */
    private fun connect() {
        home.binding.vpnClickView.performClick()
        assertTrue(AppHost.until { state() == VPNState.CONNECTED && home.binding.status.text == "Connected" })
        assertEquals(SpeedReportActivity.ReportType.Connected, report())
    }

    @Test
    fun vpnButtonPicksSmartServerConnectsOverUdpThenTcpAndOpensReport() {
        // Without the engine entry the connection stays in CONNECTING, which leaves time to check
        // the server label and the toast for a second tap; putting it back lets it finish.
        val engine = AppHost.services.remove(OpenVPNService::class.java.name)!!
        home.binding.vpnClickView.performClick()
        assertTrue(AppHost.until { state() == VPNState.CONNECTING })
        val server = ResponseCManger.selectedBean.value!!
        assertEquals(server.nameXX, home.binding.serverName.text)
        home.binding.vpnClickView.performClick()
        assertEquals("VPN is connecting, please wait a moment.", ShadowToast.getTextOfLatestToast())

        AppHost.services[OpenVPNService::class.java.name] = engine
        assertTrue(AppHost.until { state() == VPNState.CONNECTED })
        // Reads the UDP port from the server's connection string; for example "udp:1194,tcp:443"
        // gives "1194".
        val port = server.aOpenTT!!.substringAfter("udp:").substringBefore(",")
        // The built profile holds two connections to the same host and port, UDP first and then
        // TCP as the fallback.
        assertEquals(listOf("${server.ipXZX}:$port:true", "${server.ipXZX}:$port:false"),
            ProfileHolder.currentProfile!!.mConnections.map { "${it.mServerName}:${it.mServerPort}:${it.mUseUdp}" })
        assertEquals(SpeedReportActivity.ReportType.Connected, report())
        assertEquals("Connected", home.binding.status.text)
    }

    @Test
    fun cnCountryShowsAttentionDialogInsteadOfConnecting() {
        // With the country set to CN, a tap shows AttentionDialog and the state stays
        // NOT_CONNECTED.
        SpeedRetrofit.country = "CN"
        home.binding.vpnClickView.performClick()
        AppHost.idle(500)
        assertTrue(ShadowDialog.getLatestDialog() is AttentionDialog)
        assertEquals(VPNState.NOT_CONNECTED, state())
        // Back does not dismiss this dialog; only its OK button acts, and that finishes the home
        // screen.
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun retryDialogDisconnectsAndReportsOnStopKeepsConnection() {
        connect()
        val controller = AppHost.controller(home)
        // Backgrounding the home screen and idling 500 must leave the connection up.
        controller.pause().stop()
        AppHost.idle(500)
        assertEquals(VPNState.CONNECTED, state())
        controller.restart().resume()
        AppHost.idle()

        home.binding.vpnClickView.performClick()
        // A tap while connected asks first through DialogRetry. Cancel closes it and keeps the
        // connection; retry disconnects, opens a Disconnect report and logs Disconnecting_V_P.
        val retry = ShadowDialog.getLatestDialog() as DialogRetry
        retry.findViewById<View>(R.id.cancel).performClick()
        assertFalse(retry.isShowing)
        AppHost.idle(500)
        assertEquals(VPNState.CONNECTED, state())

        home.binding.vpnClickView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry).performClick()
        assertTrue(AppHost.until { state() == VPNState.NOT_CONNECTED })
        assertEquals(SpeedReportActivity.ReportType.Disconnect, report())
        assertEquals("Connect", home.binding.status.text)
        assertTrue(FirebaseAnalytics.getLoggedEvents().any { it.first == "Disconnecting_V_P" })
    }

    @Test
    fun serverListReconnectDialogRefreshesAndSwitchDialogReconnects() {
        connect()
        // Counts earlier /list requests, so the refetch after the disconnect shows up as a larger
        // count.
        val lists = Backend.requests("/list").size
        home.binding.jump.performClick()
        AppHost.controller(home).pause().stop()
        // The server list is built from the intent the home screen started, with home stopped as
        // it would be behind it.
        val list = AppHost.open(SpeedServerActivity::class.java, AppHost.started(SpeedServerActivity::class.java))

        list.findViewById<View>(R.id.sRefresh).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        assertEquals(VPNState.CONNECTED, state())
        // The first refresh is cancelled and keeps the connection; this second one is confirmed
        // with disconnect, which drops the VPN and fetches /list again.
        list.findViewById<View>(R.id.sRefresh).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disconnect).performClick()
        assertTrue(AppHost.until { state() == VPNState.NOT_CONNECTED && Backend.requests("/list").size > lists })

        AppHost.controller(home).restart().resume()
        connect()
        home.binding.jump.performClick()
        AppHost.controller(home).pause().stop()
        val again = AppHost.open(SpeedServerActivity::class.java, AppHost.started(SpeedServerActivity::class.java))
        // Tapping the smart row while connected asks to disconnect. Confirming closes the list,
        // and the connection comes back up once home resumes, with no dialog left showing.
        again.findViewById<View>(R.id.smart_background).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disconnect).performClick()
        assertTrue(AppHost.until { again.isFinishing })
        assertEquals(VPNState.NOT_CONNECTED, state())
        AppHost.controller(home).restart().resume()
        assertTrue(AppHost.until { state() == VPNState.CONNECTED })
        assertNull(ShadowDialog.getLatestDialog().takeIf { it.isShowing })
    }
}
