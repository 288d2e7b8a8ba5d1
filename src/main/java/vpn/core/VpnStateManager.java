package vpn.core;

import android.os.Looper;

import androidx.emoji2.text.m_2;

import com.solmelix.vpncore.base.VPN;

import fd.g_2;

import flow.ReadOnlyValueFlow;

import flowutil.FlowPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class VpnStateManager {
    public static final VpnStateManager instance = new VpnStateManager();
    public static final ArrayList stateListeners = new ArrayList<>();
    /**
     * Starts as NOT_CONNECTED; readers go through stateFlowReadOnly.
     */
    public static final StateFlowImpl stateFlow = (StateFlowImpl) FlowPair.create(VPN.VPNState.NOT_CONNECTED);
    public static final ReadOnlyValueFlow stateFlowReadOnly = new ReadOnlyValueFlow<>(stateFlow, null);
    public static final ArrayList recentEvents = new ArrayList<>();
    public static final ArrayList pendingEvents = new ArrayList<>();
    public static final ArrayList eventListeners = new ArrayList<>();
    public static long lastConnectedAt = 0;
    public static long lastDisconnectedAt = 0;
    public static long lastErrorAt = 0;
    public static long lastChangedAt = 0;

    public final VPN.VPNState getState() {
        return (VPN.VPNState) stateFlowReadOnly.getValue();
    }

    /**
     * Copies and clears the recorded events under the list lock. Only events shorter than 3600000
     * ms (one hour) are returned; longer ones are dropped for good.
     */
    public final List<VPN.ConnectionInfo> drainRecentEvents() {
        ArrayList events = recentEvents;
        ArrayList recent;
        synchronized (events) {
            Iterable<VPN.ConnectionInfo> snapshot = CollectionsKt___CollectionsKt.Z(events);
            events.clear();
            recent = new ArrayList<>();
            for (VPN.ConnectionInfo connectionInfo : snapshot) {
                if (connectionInfo.duration < 3600000L) {
                    recent.add(connectionInfo);
                }
            }
        }
        return recent;
    }

    /**
     * Listeners are called directly only on the main thread. From any other thread, an m_2 task
     * carrying the event is posted to the main handler.
     */
    public final void dispatchEvent(VPN.VpnEvent event) {
        Looper looper = Looper.myLooper();
        Thread thread = looper == null ? null : looper.getThread();
        if (g_2.a(thread, Looper.getMainLooper().getThread())) {
            g_2.l("VpnListener, send event, event = ", event);
            Iterator it = eventListeners.iterator();
            while (it.hasNext()) {
                ((VPN.EventListener) it.next()).onEvent(event);
            }
            return;
        }
        MainThreadHandler.mainHandler.post(new m_2(event, 1));
    }

    /**
     * Uses the same lock as drainRecentEvents, so adds and drains never interleave.
     */
    public final void addRecentEvent(VPN.ConnectionInfo connectionInfo) {
        ArrayList events = recentEvents;
        synchronized (events) {
            events.add(connectionInfo);
        }
    }
}
