/*
 * Runs the real connect and disconnect path against OpenVPNService and VpnStatusService inside
 * Robolectric, with local sockets standing in as servers. setUp resets the shared VPN singletons,
 * installs the content provider, creates both services and routes bindService calls to their
 * binders. pump then advances the main looper and hands started-service intents to the services by
 * hand until a condition holds. A listener on VpnStateManager records every state, so tests can
 * assert the exact sequence.
 */
package com.solmelix.vpncore

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.ui.SpeedSplashActivity
import com.solmelix.openvpn.OpenVpn
import com.solmelix.openvpn.OpenVpnFactory
import com.solmelix.openvpn.core.OpenVPNService
import com.solmelix.openvpn.core.VpnStatus
import com.solmelix.vpncore.base.VPN
import com.solmelix.vpncore.base.VPN.VPNState.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import selection.ProfileHolder
import server.ServerEntry
import server.ServerGroup
import vpn.core.VpnCoreConfig
import vpn.core.VpnSdkInitializer
import vpn.core.VpnStateManager
import vpn.executor.AppScope
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var status: ServiceController<VpnStatusService>
    private lateinit var engine: ServiceController<OpenVPNService>
    private val states = CopyOnWriteArrayList<VPN.VPNState>()
    /**
     * Listening socket on a free port; connecting to it succeeds.
     */
    private val live = ServerSocket(0)
    /**
     * A free port whose socket is closed at once, so connecting to it is refused.
     */
    private val refused = ServerSocket(0).run { close(); localPort }

    @Before
    fun setUp() {
        // Clears leftover jobs and global VPN state from earlier tests before the provider
        // initialises them again.
        AppScope.coroutineContext.cancelChildren()
        VpnStateManager.stateFlow.value = NOT_CONNECTED
        VpnSdkInitializer.initialized = false
        VpnCoreConfig.factoriesByType.clear()
        ProfileHolder.currentProfile = null
        // Installing the provider registers the OpenVPN factory and a current profile, as the
        // traffic test asserts.
        Robolectric.setupContentProvider(VpnProvider::class.java)
        status = Robolectric.buildService(VpnStatusService::class.java).create()
        engine = Robolectric.buildService(OpenVPNService::class.java).create()
        // Robolectric then does not call onServiceDisconnected when the code unbinds.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val bindEngine = Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.START_SERVICE)
        // Binding either service hands back the real binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, VpnStatusService::class.java),
            ComponentName(app, VpnStatusService::class.java), status.get().onBind(Intent()))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindEngine,
            ComponentName(app, OpenVPNService::class.java), engine.get().onBind(bindEngine))
        // One round of pumping runs the work queued by setup before the state listener is added.
        pump { true }
        VpnStateManager.addListener(object : VPN.StateListener {
            override fun onStateChanged(state: VPN.VPNState) { states += state }
        })
    }

    @After
    fun tearDown() {
        status.destroy()
        engine.destroy()
        live.close()
        VpnStateManager.stateListeners.clear()
        VpnStateManager.trafficListeners.clear()
        VpnStateManager.stateFlow.value = NOT_CONNECTED
        VpnCoreConfig.blackListFilter = null
        AppScope.coroutineContext.cancelChildren()
    }

    private fun pump(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Fails with the states seen so far once 10,000 ms pass without the condition holding.
            assertTrue("stuck after $states", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric only queues started services, so each intent is delivered by hand to
            // onStartCommand: intents for OpenVPNService go to the engine, all others to the
            // status service.
            generateSequence { shadowOf(app).nextStartedService }.forEach {
                val target = if (it.component!!.className == OpenVPNService::class.java.name) engine.get() else status.get()
                target.onStartCommand(it, 0, 1)
            }
            // A short sleep gives background threads time to move on between rounds.
            Thread.sleep(5)
        } while (!done())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun connect(vararg ports: Int, host: Activity? = null, answer: Int = Activity.RESULT_OK) {
        val groups = ports.map { ServerGroup(OpenVpn.Descriptor, listOf(ServerEntry("test", "127.0.0.1", "$it", false, 5))) }
        states.clear()
        val job = MainScope().launch { SpeedApp.proxyInstance.autoConnect(host as ComponentActivity?, groups) }
        if (host != null) {
            pump { true }
            // With a host, autoConnect asks for VPN permission through the host activity, and the
            // test answers that request with the given result.
            val ask = shadowOf(host).nextStartedActivityForResult
            shadowOf(host).receiveResult(ask.intent, answer, null)
        }
        // After a refusal only the job has to finish; otherwise the state must also settle on
        // connected or disconnected.
        pump { job.isCompleted && (answer != Activity.RESULT_OK || VpnStateManager.getState().let { it.isConnected || it.isDisconnected }) }
    }

    /**
     * disconnect(true) runs on the main scope, and pump waits for it to return.
     */
    private fun disconnect() = MainScope().launch { SpeedApp.proxyInstance.disconnect(true) }.let { job -> pump { job.isCompleted } }

    private fun shown(): Notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(VpnStatusService.NOTIFICATION_ID)

    private fun permissionAsker(): Activity {
        // A non-null prepare result means permission is still needed, so connecting must go
        // through the returned activity; tests that pass null skip the request.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @Test
    fun connectAsksPermissionAndReachesConnected() {
        connect(live.localPort, host = permissionAsker())
        assertEquals(listOf(CONNECTING, CONNECTED), states)
        assertTrue(SpeedRetrofit.linked)
        assertEquals(VpnStatusService.NOTIFICATION_ID, shadowOf(status.get()).lastForegroundNotificationId)
        assertEquals("Connected", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun refusedPermissionAndFallbackBetweenTasks() {
        // Refusing permission leaves the state untouched, emits no states and starts no service.
        connect(live.localPort, host = permissionAsker(), answer = Activity.RESULT_CANCELED)
        assertEquals(NOT_CONNECTED, VpnStateManager.getState())
        assertTrue(states.isEmpty())
        assertNull(shadowOf(app).peekNextStartedService())

        ShadowVpnService.setPrepareResult(null)
        // Two refused ports give a single CONNECTING followed by CONNECT_FAIL, not one attempt per
        // server.
        connect(refused, refused)
        assertEquals(listOf(CONNECTING, CONNECT_FAIL), states)
        // With the live port second, the failure on the first port falls back to it within the
        // same attempt.
        connect(refused, live.localPort)
        assertEquals(listOf(CONNECTING, CONNECTED), states)
    }

    @Test
    fun disconnectPassesDisconnectingAndWaits() {
        ShadowVpnService.setPrepareResult(null)
        connect(live.localPort)
        disconnect()
        assertEquals(listOf(CONNECTING, CONNECTED, DISCONNECTING, NOT_CONNECTED), states)
        assertFalse(SpeedRetrofit.linked)
        // A second disconnect while already disconnected emits nothing, so four states remain.
        disconnect()
        assertEquals(NOT_CONNECTED, states.last())
        assertEquals(4, states.size)
    }

    @Test
    fun providerServiceNotificationAndTraffic() {
        assertTrue(VpnCoreConfig.factoriesByType[OpenVpn.Descriptor] is OpenVpnFactory)
        assertNotNull(ProfileHolder.currentProfile)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("${app.packageName}.vpn"))
        ShadowVpnService.setPrepareResult(null)
        connect(live.localPort)
        val seen = CopyOnWriteArrayList<List<Long>>()
        VpnStateManager.trafficListeners += object : VPN.TrafficListener {
            override fun onTraffic(downloaded: Long, uploaded: Long) { seen += listOf(downloaded, uploaded) }
        }
        // Listeners receive differences: first 1000 and 500 over the zero start, then 3000 - 1000
        // = 2000 and 1500 - 500 = 1000.
        VpnStatus.updateByteCount(1000, 500)
        VpnStatus.updateByteCount(3000, 1500)
        assertEquals(listOf(listOf(1000L, 500L), listOf(2000L, 1000L)), seen)
        assertEquals(listOf(3000L, 1500L, 2000L, 1000L), listOf(VpnStateManager.bytesIn, VpnStateManager.bytesOut, VpnStateManager.diffIn, VpnStateManager.diffOut))
        // Totals are shown in 1024-based units, 3000 B as 2.9 KB and 1500 B as 1.5 KB, with speeds
        // of 1000 and 500 B/s.
        assertEquals("↓2.9 KB 1000 B/s · ↑1.5 KB 500 B/s", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Tapping the notification opens the splash activity.
        assertEquals(SpeedSplashActivity::class.java.name, shadowOf(shown().contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun failedUploadIsKeptAndRetriedOnDisconnect() {
        val uploads = CopyOnWriteArrayList<List<VPN.ConnectionInfo>>()
        // Records every uploaded list and reports failure for the first upload and success from
        // the second on.
        VpnCoreConfig.blackListFilter = VpnCoreConfig.ConnectionFilter { list ->
            uploads += list.toList()
            uploads.size > 1
        }
        val stored = { VpnCoreConfig.getPreferences(app).getString("connect_info_list", null) }
        ShadowVpnService.setPrepareResult(null)
        // The refused port fails first and the live one connects, so one upload carries both
        // attempts.
        connect(refused, live.localPort)
        // The failed upload leaves the list stored under connect_info_list.
        pump { stored() != null }
        assertEquals(listOf("$refused" to false, "${live.localPort}" to true), uploads.single().map { it.port to it.success })
        disconnect()
        // Disconnecting retries the stored list; the second upload is accepted, and the stored
        // entry is removed.
        pump { uploads.size == 2 && stored() == null }
        assertEquals(uploads[0], uploads[1])
    }
}
