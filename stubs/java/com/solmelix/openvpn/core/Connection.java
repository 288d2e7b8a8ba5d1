// Stand-in for the OpenVPN engine's connection entry (one remote server of a profile).
package com.solmelix.openvpn.core;

public class Connection {
    public String mServerName;
    public String mServerPort;
    public boolean mUseUdp;
    public int mConnectTimeout;
}
