/*
 * Turns a chosen server bean into an OpenVPN connection attempt. connect resolves the bean, and
 * click checks its ip, the country and the current VPN state. It then builds a list of
 * ServerGroup, either from the remote link blocks (collectConfigs, collectEntries, pickRandomPort)
 * or as a fallback UDP and TCP pair. It sets credentials on ProfileStore.current and calls
 * autoConnect. The model joins VpnStateManager.eventListeners at construction and leaves it in
 * onCleared, and it only reacts to ConnectedToDisconnect, by logging it.
 */
package com.ixtebex.solmelix.ui

import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.solmelix.openvpn.OpenVpn
import com.solmelix.vpncore.base.VPN
import com.solmelix.vpncore.base.VPN.VPNState
import com.solmelix.vpncore.base.VPN.VpnEvent
import com.ixtebex.data.KzkBean
import com.ixtebex.data.NewLink
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.SpeedApp
import com.ixtebex.solmelix.utils_v.FireEvent
import com.ixtebex.solmelix.utils_v.ResponseBManger
import com.ixtebex.solmelix.utils_v.ResponseCManger
import com.ixtebex.solmelix.ui.dialog.DialogRetry as RetryDialog
import app.dialogs.AttentionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import profiles.ProfileStore
import server.ServerEntry
import server.ServerGroup
import vpn.core.VpnStateManager
import java.util.Locale

class MainModel : ViewModel(), VPN.StateListener, VPN.EventListener {
    val vpnHelper = SpeedApp.proxyInstance

    init {
        // Removal in onCleared keeps the shared listener list from holding a cleared model.
        VpnStateManager.eventListeners.add(this)
    }

    override fun onCleared() {
        VpnStateManager.eventListeners.remove(this)
    }

    /**
     * With no selected bean, a smart pick is only selected and the method returns without
     * connecting in this call.
     */
    fun connect(activity: MainActivity) {
        var bean = ResponseCManger.selectedBean.value
        if (bean == null) {
            bean = ResponseCManger.pickSmartBean()
            if (bean != null) {
                ResponseCManger.selectBean(bean)
                return
            }
        }
        // The toast appears only when neither a selected nor a smart bean exists.
        if (bean == null) {
            Toast.makeText(activity, "Please Select Sever!!", Toast.LENGTH_SHORT).show()
        } else {
            click(activity, bean)
        }
    }

    fun click(activity: MainActivity, srcBean: KzkBean) {
        try {
            val bean = srcBean.copy()
            val ip = bean.ipXZX
            if (ip.isNullOrEmpty()) {
                Toast.makeText(activity, "No ip address,Please change sever!!", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // The server-reported country wins, and the device locale is used only when it is
            // empty. The test is a case-insensitive substring match, so "CN" shows AttentionDialog
            // and stops here.
            var d = SpeedRetrofit.country
            if (d.isEmpty()) {
                d = Locale.getDefault().country
            }
            if (d.contains("cn", true)) {
                AttentionDialog(activity).show()
                return
            }
            // Only states other than CONNECTED, CONNECTING and DISCONNECTING start a connection;
            // CONNECTED opens RetryDialog, which asks to disconnect.
            when (vpnHelper.getVpnState()) {
                VPNState.CONNECTED -> {
                    RetryDialog(activity).show()
                }

                VPNState.CONNECTING -> {
                    Toast.makeText(
                        activity,
                        "VPN is connecting, please wait a moment.",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                VPNState.DISCONNECTING -> {
                    // 此状态下不做处理
                }

                else -> {
                    // 优先使用 newResponseB.newListLink[].linkList 多端口配置（传输协议×端口组）
                    val multiPortConfigs = collectConfigs(bean)
                    // This fallback is used when collectConfigs returns null. It builds two groups
                    // with one entry each, first UDP then TCP, and each port is drawn at random
                    // from aOpenTT entries with that prefix. For example,
                    // "udp:1194,tcp:443,udp:53" yields UDP 1194 or 53 and TCP 443.
                    val serverConfig = multiPortConfigs ?: buildList {
                        add(
                            ServerGroup(
                                OpenVpn.Descriptor, listOf(
                                    ServerEntry(
                                        bean.nameXX,
                                        bean.ipXZX,
                                        pickRandomPort("udp:", bean.aOpenTT ?: "", null),
                                        useUdp = true,
                                        maxConn = 15
                                    ),
                                )
                            )
                        )
                        add(
                            ServerGroup(
                                OpenVpn.Descriptor, listOf(
                                    ServerEntry(
                                        bean.nameXX,
                                        bean.ipXZX,
                                        pickRandomPort("tcp:", bean.aOpenTT ?: "", null),
                                        useUdp = false,
                                        maxConn = 15
                                    )
                                )
                            )
                        )
                    }
                    // Credentials are set before autoConnect in the same coroutine. If
                    // ProfileStore.current is null they are skipped, but the connect still runs.
                    CoroutineScope(Dispatchers.Main).launch {
                        ProfileStore.current?.run {
                            mUsername = bean.userName ?: ""
                            mAuthenticationType =
                                if (bean.userName.isNullOrEmpty()) 0 else 5
                            mPassword = bean.passWord ?: ""
                            mCheckRemoteCN = false
                        }
                        vpnHelper.autoConnect(
                            activity, serverConfig
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Error!!", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * 从 newResponseB.newListLink[].linkList 构建多端口配置组
     * 每个 NewLink 是一个独立的组
     */
    fun collectConfigs(bean: KzkBean): List<ServerGroup>? {
        // A null response or an empty list returns null, which sends click to the fallback pair.
        val linkBlocks = ResponseBManger.newResponseB?.newListLink
        if (linkBlocks.isNullOrEmpty()) return null
        
        val groups = mutableListOf<ServerGroup>()
        // Each block yields at most one group, and a block that throws is skipped without
        // affecting the others.
        for (linkBlock in linkBlocks) {
            try {
                val linkList = linkBlock.linkList
                if (linkList.isNullOrEmpty()) continue
                val entries = ArrayList<ServerEntry>()
                // 先用 encryptPort，整组都没有可用端口时再用 aOpenTT
                collectEntries(linkBlock, entries, bean, bean.encryptPort.orEmpty())
                if (entries.isEmpty()) collectEntries(linkBlock, entries, bean, bean.aOpenTT.orEmpty())
                if (entries.isNotEmpty()) {
                    groups.add(ServerGroup(OpenVpn.Descriptor, entries))
                }
            } catch (e: Exception) {
                // 忽略
            }
        }
        // Null, rather than an empty list, is what tells click to use the fallback.
        return if (groups.isEmpty()) null else groups
    }

    fun collectEntries(linkBlock: NewLink, entries: ArrayList<ServerEntry>, bean: KzkBean, ports: String) {
        // A port once taken is removed, so no later link of the block picks it again.
        var ports = ports
        // 收集这个组下所有的 (transport, port)
        for (link in linkBlock.linkList) {
            // Only link value 2 means UDP; every other value becomes TCP.
            val type = if (link.link == 2) "udp:" else "tcp:"
            // link.first is tried as the exact port, and when it is absent or not listed a random
            // port of that transport is taken.
            val port = pickRandomPort(type, ports, link.first?.toString())
            if (!port.isNullOrEmpty()) {
                // For example, with ports "udp:1194,tcp:443" and a UDP link whose first is 1194,
                // "1194" is taken and ports becomes ",tcp:443". The empty piece later fails the
                // prefix filter.
                ports = ports.replace(type + port, "")
                entries.add(
                    ServerEntry(
                        bean.nameXX,
                        bean.ipXZX,
                        port,
                        link.link == 2,
                        link.max
                    )
                )
            }
        }
    }

    /**
     * cp is split on commas and only the pieces starting with type are kept. pickPort is returned
     * when "type+pickPort" is among them; otherwise a random kept piece is returned with the
     * prefix stripped. With cp "udp:53,tcp:443", type "tcp:" and pickPort "80", the result is
     * "443". An empty cp splits to one empty piece, which is filtered out, giving null.
     */
    fun pickRandomPort(type: String, cp: String, pickPort: String?): String? {
        val list = cp.split(",").filter { it.startsWith(type) }
        if (pickPort != null)
            for (port in list) if (port == type + pickPort) return pickPort
        // Math.random() is below 1, so the index always falls in 0 until list.size.
        return if (list.isEmpty()) null else list[(Math.random() * list.size).toInt()].replace(type, "")
    }
    
    override fun onStateChanged(state: VPNState) {

    }

    override fun onEvent(event: VpnEvent) {
        if (event is VpnEvent.ConnectedToDisconnect) {
            FireEvent.logEvent("Disconnecting_V_P")
        }
    }

    /**
     * The disconnect runs on the main dispatcher in a fresh scope that is not tied to this
     * ViewModel.
     */
    fun stop() {
        CoroutineScope(Dispatchers.Main).launch {
            SpeedApp.proxyInstance.disconnect(false)
        }
    }

}
