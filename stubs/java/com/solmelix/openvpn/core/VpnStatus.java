// Stand-in for the OpenVPN engine's status hub (state and byte-count listeners).
package com.solmelix.openvpn.core;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnStatus {
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static TrafficStats trafficStats = new TrafficStats();

    public interface StateListener {
        void onStatusUpdate(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void onUuidChanged(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    /**
     * A new listener gets no replay of the last state here, unlike the engine, which reports the
     * current state on registration.
     */
    public static void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateStateString(String state, String message, ConnectionStatus level) {
        if (level == ConnectionStatus.LEVEL_START) {
            synchronized (VpnStatus.class) {
                trafficStats = new TrafficStats();
            }
        }
        for (StateListener listener : stateListeners) {
            // Listeners always get resource id 0 and a null intent here; the engine passes a
            // localized string id for the state.
            listener.onStatusUpdate(state, message, 0, level, null);
        }
    }

    public static void setConnectedVpnProfile(String uuid) {
        for (StateListener listener : stateListeners) {
            listener.onUuidChanged(uuid);
        }
    }

    public static void updateByteCount(long in, long out) {
        TrafficStats.SamplePair pair;
        synchronized (VpnStatus.class) {
            pair = trafficStats.addSample(in, out);
        }
        long diffIn = pair.reference.txBytes - pair.latest.txBytes;
        long diffOut = pair.reference.rxBytes - pair.latest.rxBytes;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}
