// Stand-in for the OpenVPN engine's profile registry (profiles live in memory; saving records their ids).
package profiles;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmelix.openvpn.core.VpnProfile;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileManager {
    private static ProfileManager instance;
    public final Map<String, VpnProfile> profiles = new ConcurrentHashMap<>();

    /**
     * The context is ignored and the registry starts empty, unlike the OpenVPN engine, whose
     * getInstance loads the stored profile list on first use.
     */
    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public static VpnProfile get(Context context, String uuid) {
        return getInstance(context).profiles.get(uuid);
    }

    public void saveProfiles(Context context) {
        prefs(context).edit().putStringSet("vpnlist", new HashSet<>(profiles.keySet())).apply();
    }

    public void setLastConnectedProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString("lastConnectedProfile", profile.getUuid().toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("VPNList", Context.MODE_PRIVATE);
    }
}
