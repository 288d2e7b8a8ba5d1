// Stand-in for the OpenVPN engine's service: a TCP connect to each server stands in for the tunnel.
package com.solmelix.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solmelix.openvpn.OpenVpn;
import com.solmelix.vpncore.base.VPN;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import profiles.ProfileManager;
import vpn.core.VpnStateManager;

/**
 * Extends plain Service here, so no VPN interface or permission is involved; the OpenVPN engine's
 * service is a VpnService that builds a tun device.
 */
public class OpenVPNService extends Service {
    public static final String START_SERVICE = "com.solmelix.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "com.solmelix.openvpn.profileUUID";

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVpn(boolean replaceConnection) {
            return OpenVPNService.this.stopVpn();
        }
    };

    private Tunnel current;

    @Override
    public IBinder onBind(Intent intent) {
        return intent != null && START_SERVICE.equals(intent.getAction()) ? binder : null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = uuid == null ? null : ProfileManager.get(this, uuid);
        synchronized (this) {
            if (current != null) {
                current.close();
                current = null;
            }
            if (profile == null) {
                VpnStatus.updateStateString("NOPROCESS", "No profile", ConnectionStatus.LEVEL_NOTCONNECTED);
                return START_NOT_STICKY;
            }
            current = new Tunnel(profile);
            VpnStatus.setConnectedVpnProfile(uuid);
            VpnStatus.updateStateString("START", profile.mName == null ? "" : profile.mName, ConnectionStatus.LEVEL_START);
        }
        new Thread(current, "OpenVPNService").start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (current != null) {
                current.close();
                current = null;
            }
        }
        super.onDestroy();
    }

    public synchronized boolean stopVpn() {
        boolean running = current != null;
        if (running) {
            current.close();
            current = null;
        }
        VpnStatus.updateStateString("NOPROCESS", "Stopped", ConnectionStatus.LEVEL_NOTCONNECTED);
        return running;
    }

    private final class Tunnel implements Runnable {
        private final VpnProfile profile;
        private Socket socket;

        Tunnel(VpnProfile profile) {
            this.profile = profile;
        }

        @Override
        public void run() {
            Connection[] connections = profile.mConnections == null ? new Connection[0] : profile.mConnections;
            for (Connection connection : connections) {
                if (connection == null) {
                    continue;
                }
                String host = connection.mServerName == null ? "" : connection.mServerName;
                String port = connection.mServerPort == null ? "" : connection.mServerPort;
                Socket attempt = new Socket();
                synchronized (OpenVPNService.this) {
                    if (current != this) {
                        return;
                    }
                    socket = attempt;
                    VpnStatus.updateStateString("WAIT", host + ":" + port, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                }
                long start = System.nanoTime();
                boolean success;
                try {
                    // A TCP connect is tried even when mUseUdp is set, and the flag only goes into
                    // the recorded event, unlike the engine, which speaks UDP to such servers.
                    attempt.connect(new InetSocketAddress(host, Integer.parseInt(port)), connection.mConnectTimeout * 1000);
                    success = true;
                } catch (IOException | RuntimeException e) {
                    success = false;
                }
                synchronized (OpenVPNService.this) {
                    if (current != this) {
                        closeQuietly(attempt);
                        return;
                    }
                    VpnStateManager.addRecentEvent(new VPN.ConnectionInfo(host, port, OpenVpn.Descriptor, connection.mUseUdp,
                            (System.nanoTime() - start) / 1000000L, success, System.currentTimeMillis()));
                    if (success) {
                        VpnStatus.updateStateString("CONNECTING", host + ":" + port, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
                        // CONNECTED follows the TCP handshake at once, with no TLS or
                        // authentication step as in an OpenVPN session, so LEVEL_AUTH_FAILED is
                        // never reported here.
                        VpnStatus.updateStateString("CONNECTED", host + ":" + port, ConnectionStatus.LEVEL_CONNECTED);
                        return;
                    }
                    closeQuietly(attempt);
                }
            }
            synchronized (OpenVPNService.this) {
                if (current == this) {
                    current = null;
                    VpnStatus.updateStateString("NOPROCESS", "No server reachable", ConnectionStatus.LEVEL_NOTCONNECTED);
                }
            }
        }

        void close() {
            closeQuietly(socket);
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
