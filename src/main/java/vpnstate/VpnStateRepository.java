package vpnstate;

import com.solmelix.vpncore.base.VPN;
import kotlinx.coroutines.flow.StateFlow;
import vpn.core.VpnStateManager;

public final class VpnStateRepository {
    public static final StateFlow<VPN.VPNState> state = VpnStateManager.state;

    private VpnStateRepository() {
    }
}
