/*
 * Runs an Android service, usable bound or in the foreground, that drives one VPN instance through
 * connect, type switch and disconnect, and reacts to each state change. Work is queued through a
 * TaskExecutor on the main dispatcher: autoConnect builds a TaskQueue, and autoConnectNext polls
 * one task from it, replacing the VPN implementation when the connection type differs. updateState
 * writes the shared VpnStateManager state, posts listener notification to the main thread and then
 * calls handleStateChange. That method records connect timing, dispatches events and hands drained
 * connection records to uploadConnectInfo. Records that are not reported as filtered are saved to
 * preferences and uploaded again on the next NOT_CONNECTED.
 */
package com.solmelix.vpncore

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import com.solmelix.vpncore.base.VPN
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList
import vpn.connection.ConnectionType
import vpn.core.MainThreadHandler
import vpn.core.NotifyStateListenersTask
import vpn.core.VpnCoreConfig
import vpn.core.VpnStateManager
import vpn.executor.AppScope
import vpn.executor.TaskExecutor
import vpn.notification.NotificationPoster
import server.ServerGroup as ConnectTask

class VpnStatusService : Service() {
    val handler: Handler = Handler(Looper.getMainLooper())
    private lateinit var executor: TaskExecutor
    private val binder =
        LocalBinder()

    /**
     * Current VPN implementation, or null before the first switch; only switchVpn assigns it, and
     * it is released on a switch or in onDestroy.
     */
    @Volatile
    private var vpn: VPN? = null
    /**
     * Passed into the ConnectedToDisconnect event when a live connection reaches NOT_CONNECTED.
     */
    private var reconnectAfterDisconnect = true
    /**
     * Zero means no connection is in progress; set to elapsedRealtime on entering CONNECTED.
     */
    var connectStartTime = 0L
    var autoConnecting = false
    /**
     * Each autoConnect call replaces this with a new queue.
     */
    var pendingTasks: TaskQueue? = null
    lateinit var notificationManager: NotificationPoster

    /**
     * 自动连接入口
     *
     */
    fun autoConnect(tasks: List<ConnectTask>): Job = executor.executor {
        autoConnecting = true
        pendingTasks = null
        // Locks on the list itself so the clear cannot interleave with other code that holds the
        // same lock.
        synchronized(VpnStateManager.recentEvents) {
            VpnStateManager.recentEvents.clear()
        }
        val newTasks = TaskQueue(tasks).also {
            pendingTasks = it
        }
        newTasks.tasks.run {
            // With an empty task list nothing is started and the state is left as it is.
            if (isNotEmpty())
                // Joining keeps the autoConnect job open until the first task's switch and reset
                // have run.
                autoConnectNext(newTasks).join()
        }
    }

    fun autoConnectNext(queue: TaskQueue): Job = executor.executor {
        // On an empty queue poll returns null and the !! throws, so the caller must check that a
        // task remains.
        val task = queue.tasks.poll()!!
        val type = task.type
        // While vpn is null its type reads as null, so the first task always creates an
        // implementation.
        if (vpn?.type != type) {
            switchVpn(type).join()
        }

        val servers = task.servers
        // The state moves to CONNECTING before the new servers are applied and reset is called.
        updateState(VPN.VPNState.CONNECTING)
        vpn?.updateServers(servers)
        vpn?.reset()
    }

    private fun switchVpn(type: ConnectionType): Job = executor.executor {
        if (vpn?.isConnected() == true)
            // The disconnect is joined so the old instance is released only after it has stopped.
            disconnect(false).join()
        vpn?.release()
        // A type with no registered factory throws NoSuchElementException inside the job, which
        // leaves vpn null after the release.
        vpn = (VpnCoreConfig.factoriesByType[type]
            ?: throw NoSuchElementException("can`t find VpnFactory, type=$type")).create().also {
            it.startService(this@VpnStatusService)
        }
    }

    /**
     * 跟VPN断连接
     *
     * @param reconnect 是否需要重连
     */
    fun disconnect(reconnect: Boolean): Job {
        // Acts only while the state is active. The flag is set before the state change because
        // the NOT_CONNECTED branch of handleStateChange reads it.
        if (state.isActive) {
            reconnectAfterDisconnect = reconnect
            updateState(VPN.VPNState.DISCONNECTING)
            return executor.executor {
                vpn?.disconnect()
            }
        } else {
            // An already finished job lets callers join the result in either case.
            return CompletableDeferred<Unit>().also {
                it.complete(Unit)
            }
        }
    }

    /**
     * VPN 状态发生改变
     *
     *  @param previous 上一个状态
     */
    private fun handleStateChange(
        previous: VPN.VPNState,
        current: VPN.VPNState
    ) {
        when (current) {

            // DISCONNECTING has no branch and does nothing here.
            VPN.VPNState.CONNECTED -> {
                connectStartTime = SystemClock.elapsedRealtime()
                VpnStateManager.dispatchEvent(VPN.VpnEvent.Failure)
                uploadConnectInfo(VpnStateManager.drainRecentEvents())
            }

            VPN.VPNState.CONNECTING -> {
                connectStartTime = 0L
                if (previous.isConnecting) {
                    VpnStateManager.dispatchEvent(VPN.VpnEvent.Start)
                }
            }

            VPN.VPNState.CONNECT_FAIL -> {
                connectStartTime = 0L
                uploadConnectInfo(VpnStateManager.drainRecentEvents())
            }

            VPN.VPNState.NOT_CONNECTED -> {
                // elapsedRealtime() is positive, so a nonzero value means CONNECTED was entered
                // and no other branch has cleared it since.
                if (connectStartTime > 0) {
                    VpnStateManager.dispatchEvent(VPN.VpnEvent.ConnectedToDisconnect(reconnectAfterDisconnect))
                } else if (previous == VPN.VPNState.DISCONNECTING) {
                    VpnStateManager.dispatchEvent(VPN.VpnEvent.Stop)
                }
                connectStartTime = 0L

                val appCtx = this@VpnStatusService.applicationContext
                var list: List<VPN.ConnectionInfo>? = null
                // Any failure while reading or parsing is swallowed; the list then stays null and
                // nothing is uploaded.
                try {
                    val pref = VpnCoreConfig.getPreferences(appCtx)
                    if (pref.contains(CONNECT_INFO_LIST_KEY)) {
                        val listRawString =
                            pref.getString(CONNECT_INFO_LIST_KEY, null)
                        list = listRawString?.run { VPN.ConnectionInfo.parse(this) }

                        //get and delete.
                        pref.edit().apply {
                            // The commit is synchronous, so the stored records are cleared before
                            // the upload that re-saves them if they are not filtered.
                            remove(CONNECT_INFO_LIST_KEY)
                            commit()
                        }
                    }
                } catch (e: Exception) {
                }
                list ?: return

                uploadConnectInfo(list)
            }

            else -> {}
        }
    }

    fun updateState(newState: VPN.VPNState) {
        // handleStateChange runs while this lock is held, so state changes are handled one at a
        // time.
        synchronized(this) {
            val previous = state
            VpnStateManager.stateFlow.value = newState
            if (previous != newState) {
                // Listeners run later on the main thread, after handleStateChange has returned; an
                // unchanged state, such as CONNECTING to CONNECTING, posts nothing.
                MainThreadHandler.mainHandler.post(
                    NotifyStateListenersTask(
                        newState
                    )
                )
            }
            if (previous != newState) {
                handleStateChange(previous, newState)
            }


        }
        // 先通知内部监听，后通知外部监听
    }

    /**
     * Read fresh from VpnStateManager on each access rather than cached in the service.
     */
    private val state
        get() = VpnStateManager.getState()

    fun showNotification(state: VPN.VPNState): Notification {

        return VpnCoreConfig.notificationFactory.createNotification(this, state)
            .apply { notificationManager.notify(this) }
    }

    private fun uploadConnectInfo(connectList: List<VPN.ConnectionInfo>) {
        AppScope.launch(Dispatchers.IO) {
            delay(1000)
            // A missing filter or a throwing upload both count as not filtered, so the records are
            // kept in storage.
            val isFiltered = (try {
                VpnCoreConfig.blackListFilter?.upload(connectList) ?: false
            } catch (e: Exception) {
                false
            })
            if (!isFiltered) {
                val appCtx = this@VpnStatusService.applicationContext
                val pref = VpnCoreConfig.getPreferences(appCtx)
                val edit = pref.edit()
                // An empty list clears any stored records instead of saving an empty array.
                if (connectList.isEmpty()) {
                    edit.remove(CONNECT_INFO_LIST_KEY)
                } else {
                    val array = connectList.map { info ->
                        JSONObject().apply {
                            put("server", info.server)
                            put("port", info.port)
                            put("type", info.type.value)
                            put("isUseUdp", info.useUdp)
                            put("duration", info.duration)
                            put("isSuccess", info.success)
                            put("timeStamp", info.timeStamp)
                        }
                    }.let(::JSONArray)

                    edit.putString(CONNECT_INFO_LIST_KEY, array.toString())
                }
                // apply writes asynchronously, unlike the commit used when reading the records.
                edit.apply()
            }

        }
    }

    override fun onCreate() {
        super.onCreate()
        // Main.immediate runs submitted blocks on the main thread, without a dispatch when the
        // caller is already there.
        executor = TaskExecutor(Dispatchers.Main.immediate)
        notificationManager = NotificationPoster(this)
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {

        super.onDestroy()
        stopForeground(true)
        // The release is queued as a final task before the executor is closed.
        executor.executorAndClose {
            vpn?.release()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent skips the action handling and returns the base Service result.
        intent ?: return super.onStartCommand(intent, flags, startId)

        when (intent.action) {
            ACTION_START_SERVICE -> {
                // The foreground notification shows whatever state is current at start.
                startForeground(NOTIFICATION_ID, showNotification(state))
            }

        }

        // The service is not recreated by the system if it is killed.
        return START_NOT_STICKY
    }

    /**
     * Copies the task list into a LinkedList that autoConnectNext consumes from the head.
     */
    class TaskQueue(allTasks: List<ConnectTask>) {
        val tasks: LinkedList<ConnectTask> = LinkedList(allTasks)
    }


    /**
     * Gives clients in the same process direct access to the service instance.
     */
    inner class LocalBinder : Binder() {
        val service: VpnStatusService
            get() = this@VpnStatusService
    }

    companion object {
        const val ACTION_START_SERVICE = "ACTION_START_SERVICE"
        private const val CONNECT_INFO_LIST_KEY = "connect_info_list"
        const val NOTIFICATION_ID = 8760
    }


}
