/*
 * Runnable that keeps a status service and a VPN state, and when it runs asks that service to show
 * the notification for the state.
 */
package vpn.core;

import com.solmelix.vpncore.VpnStatusService;
import com.solmelix.vpncore.base.VPN;

public final class ServiceStateUpdateTask implements Runnable {
    public final VpnStatusService service;
    public final VPN.VPNState state;

    public ServiceStateUpdateTask(VpnStatusService service, VPN.VPNState state) {
        this.service = service;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VpnStatusService statusService = this.service;
        VPN.VPNState currentState = this.state;
        statusService.showNotification(currentState);
    }
}
