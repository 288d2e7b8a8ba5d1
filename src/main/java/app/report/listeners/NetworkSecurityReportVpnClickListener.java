package app.report.listeners;

import android.view.View;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.ui.NetworkSecurityReportActivity;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener that handles the click event for the VPN button.
 * It selects a server bean and finishes the current activity.
 */
public final class NetworkSecurityReportVpnClickListener implements View.OnClickListener {
    public final NetworkSecurityReportActivity activity; // Reference to the current activity

    // Constructor for the listener that accepts a NetworkSecurityReportActivity instance
    public NetworkSecurityReportVpnClickListener(NetworkSecurityReportActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the VPN button is clicked
        NetworkSecurityReportActivity activity = this.activity; // Get the activity reference
        int i = NetworkSecurityReportActivity.INITIAL_INDEX; // Reads the activity's static field; the value is unused

        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Log analytics for the click event
        FirebaseAnalytics analytics = Analytics.getInstance(); // Get the analytics instance
        String str = "SecurityRpt_VPN"; // Analytics label for the click event
        analytics.logEvent(str, null); // Log the analytics event

        // Check if there is a selected bean, if not, pick a smart bean
        ResponseCManger service = ResponseCManger.INSTANCE; // Get the response manager instance
        // An existing selection takes precedence; pickSmartBean is consulted only when nothing is
        // selected.
        KzkBean bean = ResponseCManger.selectedBean.getValue(); // Get the currently selected bean
        if (bean == null) {
            bean = service.pickSmartBean(); // Pick a smart bean if none is selected
        }
        // pickSmartBean may return null, in which case no bean is selected.
        if (bean != null) {
            service.selectBean(bean); // Select the bean
        }
        // The screen closes in every case, whether or not a bean ended up selected.
        activity.finish(); // Finish the current activity
    }
}
