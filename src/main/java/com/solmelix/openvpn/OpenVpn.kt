/*
 * Runs an OpenVPN connection for a VpnStatusService. startService registers this object with
 * VpnStatus for state and byte-count callbacks and binds to OpenVPNService; release unbinds and
 * unregisters, so startService must come first. OpenVPN status levels are mapped to VPNState and
 * published through updateState, which also drives the service's auto-connect retries. Byte-count
 * callbacks refresh the notification and the shared counters in VpnStateManager, feed traffic
 * listeners and enforce a connection time limit. updateServers and reset write server entries into
 * the current profile, then store it and start the service.
 */
package com.solmelix.openvpn

import android.content.Intent
import android.os.RemoteException
import android.os.SystemClock
import com.solmelix.openvpn.core.Connection
import com.solmelix.openvpn.core.ConnectionStatus
import com.solmelix.openvpn.core.IOpenVPNServiceInternal
import com.solmelix.openvpn.core.OpenVPNService
import com.solmelix.openvpn.core.VpnStatus
import com.solmelix.vpncore.VpnStatusService
import com.solmelix.vpncore.base.VPN
import com.solmelix.vpncore.base.VPN.VPNState
import com.solmelix.vpncore.util.ServiceBindHolder
import profiles.ProfileManager
import selection.ProfileHolder
import server.ServerEntry
import vpn.core.ServiceStateUpdateTask
import vpn.core.VpnCoreConfig
import vpn.core.VpnStateManager
import vpn.connection.ConnectionType

class OpenVpn : VPN, VpnStatus.StateListener, VpnStatus.ByteCountListener {
    
    /**
     * Null before startService and after release; each callback checks it and does nothing without
     * it.
     */
    var statusService: VpnStatusService? = null
    /**
     * Last state passed to updateState; null before the first status, which isConnected treats as
     * not connected.
     */
    var state: VPNState? = null
    /**
     * Assigned only in bindVpnService, and release reads it without a check, so release before a
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var serviceHolder: ServiceBindHolder<IOpenVPNServiceInternal>
    
    override val type: ConnectionType
        get() = Descriptor
    
    override suspend fun startService(service: VpnStatusService) {
        statusService = service
        // Listeners are registered before binding, and release removes them again.
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        bindVpnService()
    }
    
    override suspend fun release() {
        serviceHolder.unBind()
        statusService = null
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
    }
    
    override suspend fun disconnect() {
        // Does nothing unless the current state is active.
        if (isConnected()) {
            // Rebinds if the binding was lost; the safe call below skips stopVpn when no binder is
            // available.
            if (!serviceHolder.isBound()) {
                bindVpnService()
            }
            try {
                // DISCONNECTING is published before the remote call, so listeners see it even when
                // stopVpn throws a RemoteException, which is only printed.
                updateState(VPNState.DISCONNECTING)
                serviceHolder.binder?.stopVpn(true)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }
    
    override fun onUuidChanged(uuid: String) {
    }
    
    override fun updateServers(servers: List<ServerEntry>) {
        // Does nothing without a current profile.
        val profile = ProfileHolder.currentProfile ?: return
        // One Connection per server, in the same order as the list.
        val connections = arrayOfNulls<Connection>(servers.size)
        
        for (i in servers.indices) {
            val server = servers[i]
            val connection = Connection()
            connection.mServerName = server.host
            connection.mServerPort = server.port
            connection.mUseUdp = server.useUdp
            connection.mConnectTimeout = server.connectTimeout
            connections[i] = connection
        }
        
        // The profile takes its name from the first server; an empty list keeps the old name but
        // still sets an empty connections array.
        if (servers.isNotEmpty()) {
            profile.mName = servers[0].name
        }
        profile.mConnections = connections
    }
    
    override fun reset() {
        // Acts only when not active; a missing profile is reported as CONNECT_FAIL.
        if (!isConnected()) {
            if (ProfileHolder.currentProfile == null) {
                updateState(VPNState.CONNECT_FAIL)
            } else {
                val service = statusService
                if (service != null) {
                    val manager = ProfileManager.getInstance(service.applicationContext)
                    val profile = ProfileHolder.currentProfile!!
                    // The profile is stored under its UUID string, saved, and marked as last
                    // connected before its start intent is sent to the service.
                    manager.profiles.put(profile.getUuid().toString(), profile)
                    manager.saveProfiles(service.applicationContext)
                    manager.setLastConnectedProfile(service.applicationContext, ProfileHolder.currentProfile!!)
                    service.startService(ProfileHolder.currentProfile!!.getStartServiceIntent(service))
                }
            }
        }
    }
    
    override fun updateByteCount(bytesIn: Long, bytesOut: Long, diffIn: Long, diffOut: Long) {
        val service = statusService
        if (service != null) {
            // The notification uses the state from VpnStateManager, not this object's state field.
            val state = VpnStateManager.getState()
            val notification = VpnCoreConfig.notificationFactory.createNotification(service, state, bytesIn, bytesOut, diffIn, diffOut)
            service.notificationManager.notify(notification)
            
            VpnStateManager.bytesIn = bytesIn
            VpnStateManager.bytesOut = bytesOut
            VpnStateManager.diffIn = diffIn
            VpnStateManager.diffOut = diffOut
            
            for (listener in VpnStateManager.trafficListeners) {
                listener.onTraffic(diffIn, diffOut)
            }
            
            // Stop the connection once it has been up longer than the configured limit
            val currentState = VpnStateManager.getState()
            val connectStartTime = service.connectStartTime
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val timeout = VpnCoreConfig.timeoutMillis
            
            // A zero start time or timeout turns the check off, and it runs only when byte counts
            // arrive; with timeout 3600000 and start 1000, elapsed 3601500 gives 3600500 >
            // 3600000, so the service disconnects and a MaxTime event is sent.
            if (currentState.isConnected && connectStartTime > 0 && timeout > 0 && elapsedRealtime - connectStartTime > timeout) {
                service.disconnect(false)
                VpnStateManager.dispatchEvent(VPN.VpnEvent.MaxTime(timeout))
            }
        }
    }
    
    override fun onStatusUpdate(state: String, logmessage: String, resId: Int, level: ConnectionStatus, intent: Intent?) {
        var newState: VPNState? = null
        
        // Statuses not listed leave the state untouched.
        when (level) {
            ConnectionStatus.LEVEL_CONNECTED -> newState = VPNState.CONNECTED
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET -> newState = VPNState.CONNECTING
            ConnectionStatus.LEVEL_NOTCONNECTED -> newState = VPNState.NOT_CONNECTED
            ConnectionStatus.LEVEL_START -> newState = VPNState.CONNECTING
            ConnectionStatus.LEVEL_AUTH_FAILED -> newState = VPNState.CONNECT_FAIL
            else -> {}
        }
        
        // A repeat of the current state is ignored, so listeners are not told twice.
        if (newState != null && this.state != newState) {
            // Dropping to NOT_CONNECTED while still CONNECTING is reported as a failed attempt.
            if (this.state == VPNState.CONNECTING && newState == VPNState.NOT_CONNECTED) {
                newState = VPNState.CONNECT_FAIL
            }
            updateState(newState)
        }
    }
    
    override fun isConnected(): Boolean {
        val s = state
        return s != null && s.isActive
    }
    
    fun updateState(newState: VPNState) {
        // The field is updated first, even when the service is absent or the update is held back
        // below.
        state = newState
        val service = statusService
        if (service != null) {
            // During auto-connect, a failure with tasks still queued moves to the next task
            // instead of being published. Once the queue is empty, auto-connect ends and the
            // failure is published. NOT_CONNECTED is swallowed between attempts, and CONNECTED
            // ends auto-connect.
            if (service.autoConnecting) {
                if (newState == VPNState.CONNECT_FAIL) {
                    val queue = service.pendingTasks
                    if (queue != null && !queue.tasks.isEmpty()) {
                        service.autoConnectNext(queue)
                        return
                    }
                    service.autoConnecting = false
                } else {
                    if (newState == VPNState.NOT_CONNECTED) return
                    if (newState == VPNState.CONNECTED) {
                        service.autoConnecting = false
                    }
                }
            }
            // The service gets the state directly and again through a task posted to its handler.
            service.updateState(newState)
            service.handler.post(ServiceStateUpdateTask(service, newState))
        }
    }
    
    suspend fun bindVpnService() {
        val service = statusService ?: return
        val intent = Intent(service, OpenVPNService::class.java)
        intent.action = "com.solmelix.openvpn.START_SERVICE"
        serviceHolder = ServiceBindHolder(service) { binder ->
            val localInterface = binder.queryLocalInterface("com.solmelix.openvpn.core.IOpenVPNServiceInternal")
            if (localInterface !is IOpenVPNServiceInternal) {
                IOpenVPNServiceInternal.Stub.Proxy(binder)
            } else {
                localInterface
            }
        }
        serviceHolder.bind(intent)
    }
    
    /**
     * The companion is the ConnectionType returned by type, with the id "openvpn".
     */
    companion object Descriptor : ConnectionType("openvpn")
}
