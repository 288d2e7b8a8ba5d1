/*
 * Runnable that delivers one fixed VPN state to every listener in VpnStateManager.stateListeners,
 * in registration order.
 */
package vpn.core;

import com.solmelix.vpncore.base.VPN;

import java.util.Iterator;

public final class NotifyStateListenersTask implements Runnable {
    public final VPN.VPNState state;

    public NotifyStateListenersTask(VPN.VPNState state) {
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VPN.VPNState currentState = this.state;
        Iterator it = VpnStateManager.stateListeners.iterator();
        while (it.hasNext()) {
            ((VPN.StateListener) it.next()).onStateChanged(currentState);
        }
    }
}
