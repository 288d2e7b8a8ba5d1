// Stand-in for the OpenVPN engine's current-profile holder.
package selection;

import com.solmelix.openvpn.core.VpnProfile;

public final class ProfileHolder {
    public static VpnProfile currentProfile;
}
