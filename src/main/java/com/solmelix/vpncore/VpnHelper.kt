package com.solmelix.vpncore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner

import com.solmelix.vpncore.base.VPN
import com.solmelix.vpncore.permission.ActivityResultHandler
import com.solmelix.vpncore.util.ServiceBindHolder

import server.ServerGroup as VpnTask

import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import vpn.core.VpnStateManager

/**
 * Connect and disconnect share one mutex, so neither can run while the other is in progress. The
 * state is read from VpnStateManager, not from the service.
 */
class VpnHelper(private val context: Context) {

    private val mutex: Mutex = Mutex()

    /**
     * When the binder arrives, this callback also starts the service with ACTION_START_SERVICE. It
     * then hands the cast binder to the holder.
     */
    private val bindHolder = ServiceBindHolder<VpnStatusService.LocalBinder>(context) {
        val binder = it as VpnStatusService.LocalBinder
        // Once bound, the service is also started.
        val intent = Intent(context, VpnStatusService::class.java)
        intent.setAction("ACTION_START_SERVICE")
        // From API 26 (O), a service started from the background must go through
        // startForegroundService. It must then call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }

        binder
    }

    /**
     * Connects the VPN and lets the service run the given tasks.
     *
     * Runs under the helper's mutex, so connect and disconnect calls never overlap.
     * The VPN permission is requested first; nothing happens if it is not granted
     * or if the VPN is not disconnected. Otherwise the service is bound if needed,
     * the tasks are handed to it and this call waits until that job is done.
     *
     * @param host Owner of the registry used to ask for the VPN permission, if any.
     * @param remoteProfiles The tasks passed to the service.
     */
    suspend fun autoConnect(host: ActivityResultRegistryOwner?, remoteProfiles: List<VpnTask>) = mutex.withLock {
        if (!checkAndRequestPermission(context, host?.activityResultRegistry)) return@withLock
        if (!getVpnState().isDisconnected) return@withLock
        checkBind()
        // Now that we have permission, hand the tasks to the bound service and wait for its job.
        bindHolder.binder!!.service.autoConnect(remoteProfiles).join()
    }


    private suspend fun checkAndRequestPermission(context: Context, activityResultRegistry: ActivityResultRegistry?): Boolean {
        // prepare returns null once this app already holds the user's VPN consent.
        val intent = VpnService.prepare(context)
        if (intent == null) {
            // Permission already granted.
            return true
        }

        // Permission is required.
        if (activityResultRegistry != null) {
            // We have a registry from the host, so we can wait for the result.
            // Defer the permission handling to a dedicated handler.
            val activityResultHandler = ActivityResultHandler(activityResultRegistry)
            // The finally block unregisters the launcher even if the request throws or the
            // coroutine is cancelled.
            val result: ActivityResult = try {
                activityResultHandler.request(intent)
            } finally {
                // Ensure the handler is unregistered to prevent leaks.
                activityResultHandler.launcher.unregister()
            }

            // Any code other than RESULT_OK, including the user backing out, counts as denied.
            val isOk = result.resultCode == Activity.RESULT_OK
            return isOk
        } else {
            // No registry available, so the result cannot be awaited.
            // The system permission screen is only started and the call reports no permission.
            if (context !is Activity) {
                // A non-Activity context can only start an activity in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return false
        }
    }

    /**
     * Returns true only when already bound. False means a bind was just requested.
     */
    private suspend fun checkBind(): Boolean {
        if(!bindHolder.isBound()) {
            val intent = Intent(context, VpnStatusService::class.java)
            bindHolder.bind(intent)
            return false
        }
        return true
    }


    suspend fun disconnect(force: Boolean) {
        // Use withLock directly from the mutex instance
        mutex.withLock {
            // Perform the initial safety checks.
            if (getVpnState() == VPN.VPNState.DISCONNECTING || getVpnState().isDisconnected) {
                return@withLock
            }
            checkBind()
            val service = bindHolder.binder!!.service
            service.autoConnecting = false
            service.disconnect(force).join()
            // Wait up to 10 seconds for the state to become disconnected.
            withTimeout(10000) {
                VpnStateManager.stateFlowReadOnly.first { it.isDisconnected }
            }
        }
    }

    /**
     * This is a snapshot read without the mutex, so it may change right after.
     */
    fun getVpnState(): VPN.VPNState = VpnStateManager.getState()
    fun isConnected(): Boolean = getVpnState().isActive
}
