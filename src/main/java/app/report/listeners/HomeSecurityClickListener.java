/*
 * Click handler on the main screen that opens the network security screen. Before doing so it logs
 * a Firebase Analytics event whose name depends on whether the VPN is connected. Nothing happens
 * while canToggleVpn returns false.
 */
package app.report.listeners;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solmelix.vpncore.base.VPN;
import com.ixtebex.solmelix.ui.MainActivity;
import com.ixtebex.solmelix.ui.NetworkSecurityActivity;

import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.internal.Intrinsics;

public final class HomeSecurityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The other main-screen navigation handlers use the same gate. A click made while it is
        // closed is dropped silently, without logging anything.
        if (activity.canToggleVpn()) {
            FirebaseAnalytics analytics;
            String str;
            StateFlow state = activity.vpnState;
            if (state != null) {
                // vpnState holds the current VPNState. A disconnected state logs
                // HomepageUnconn_Sec and a connected one logs HomepageConn_Sec, and the event is
                // logged before the screen starts.
                if (!((VPN.VPNState) state.getValue()).isConnected()) {
                    analytics = Analytics.getInstance();
                    str = "HomepageUnconn_Sec";
                } else {
                    analytics = Analytics.getInstance();
                    str = "HomepageConn_Sec";
                }
                analytics.logEvent(str, null);
                activity.startActivity(new Intent(activity, NetworkSecurityActivity.class));
                return;
            }
            // Reached only when vpnState is null. The Kotlin intrinsic throws
            // UninitializedPropertyAccessException, so the throw that follows never runs.
            Intrinsics.throwUninitializedPropertyAccessException("vpnState");
            throw null;
        }
    }

    public HomeSecurityClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
