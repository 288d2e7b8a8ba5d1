/*
 * Holds the VPN core's shared runtime state as statics: the current state as a StateFlow that
 * starts at NOT_CONNECTED, lists of state, event and traffic listeners, a buffer of recent
 * connection records, and traffic counters. Events reach listeners on the main thread only. Other
 * threads' calls are re-posted through MainThreadHandler. Recent records are added and drained
 * under the buffer's own lock.
 */
package vpn.core;

import android.os.Looper;

import com.solmelix.vpncore.base.VPN;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VpnStateManager {
    public static final VpnStateManager instance = new VpnStateManager();
    /**
     * Plain list with no locking. NotifyStateListenersTask iterates it directly.
     */
    public static final ArrayList stateListeners = new ArrayList<>();
    public static final MutableStateFlow<VPN.VPNState> stateFlow = StateFlowKt.MutableStateFlow(VPN.VPNState.NOT_CONNECTED);
    /**
     * Read-only view over stateFlow, so callers of state and getState cannot change the value.
     */
    public static final StateFlow<VPN.VPNState> stateFlowReadOnly = FlowKt.asStateFlow(stateFlow);
    public static final StateFlow<VPN.VPNState> state = stateFlowReadOnly;
    public static final ArrayList recentEvents = new ArrayList<>();
    public static final ArrayList pendingEvents = new ArrayList<>();
    public static final ArrayList eventListeners = new ArrayList<>();
    /**
     * Copy-on-write, so iterating it is not disturbed by listeners being added or removed at the
     * same time.
     */
    public static final List<VPN.TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();
    public static long diffIn = 0;
    public static long bytesIn = 0;
    public static long diffOut = 0;
    public static long bytesOut = 0;

    public static void addListener(VPN.StateListener listener) {
        stateListeners.add(listener);
    }

    public static final VPN.VPNState getState() {
        return (VPN.VPNState) stateFlowReadOnly.getValue();
    }

    public static final List<VPN.ConnectionInfo> drainRecentEvents() {
        ArrayList events = recentEvents;
        ArrayList recent;
        synchronized (events) {
            // A snapshot is taken and the buffer cleared under one lock, so no record added
            // concurrently is lost or returned twice.
            Iterable<VPN.ConnectionInfo> snapshot = CollectionsKt.toList(events);
            events.clear();
            recent = new ArrayList<>();
            for (VPN.ConnectionInfo connectionInfo : snapshot) {
                // Records with a duration of 3600000 or more are dropped.
                if (connectionInfo.getDuration() < 3600000L) {
                    recent.add(connectionInfo);
                }
            }
        }
        return recent;
    }

    /**
     * Listeners are called directly only on the main thread. From any other thread, a task
     * carrying the event is posted to the main handler.
     */
    public static final void dispatchEvent(VPN.VpnEvent event) {
        Looper looper = Looper.myLooper();
        // Threads without a looper give null here, so they never match the main thread and always
        // post.
        Thread thread = looper == null ? null : looper.getThread();
        if (thread == Looper.getMainLooper().getThread()) {
            Iterator it = eventListeners.iterator();
            while (it.hasNext()) {
                ((VPN.EventListener) it.next()).onEvent(event);
            }
            return;
        }
        // The posted lambda calls this method again on the main thread, where it takes the direct
        // branch.
        MainThreadHandler.mainHandler.post(() -> dispatchEvent(event));
    }

    public static final void addRecentEvent(VPN.ConnectionInfo connectionInfo) {
        ArrayList events = recentEvents;
        // Uses the same lock as drainRecentEvents, so additions never interleave with a drain.
        synchronized (events) {
            events.add(connectionInfo);
        }
    }
}
