// Stand-in for the OpenVPN engine's profile.
package com.solmelix.openvpn.core;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class VpnProfile {
    private final UUID mUuid = UUID.randomUUID();
    public String mName;
    public Connection[] mConnections = new Connection[0];
    public String mUsername = "";
    public String mPassword = "";
    public int mAuthenticationType;
    public boolean mCheckRemoteCN = true;

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUuid() {
        return mUuid;
    }

    public Intent getStartServiceIntent(Context context) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, mUuid.toString());
        return intent;
    }
}
