package app.report.listeners;

import com.ixtebex.solmelix.ui.NetworkSecurityActivity;

import listener.FinishCallback;

/**
 * Retry callback bound to one NetworkSecurityActivity; a retry always reopens the report on that
 * activity and does nothing else.
 */
public final class NetworkSecurityCallback implements FinishCallback {
    public final NetworkSecurityActivity activity; // Reference to the NetworkSecurityActivity
    // Constructor for the callback that accepts a NetworkSecurityActivity instance
    public NetworkSecurityCallback(NetworkSecurityActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onFinished() {
        // Call the method to open the report when retry is triggered
        NetworkSecurityActivity activity = this.activity; // Get the activity reference
        int i = NetworkSecurityActivity.DEFAULT_VALUE; // Reads the activity's static field; the value is unused
        // No null check is made here, unlike the click listeners, so a null activity fails at this
        // call.
        activity.openReport(); // Call the method to open the report
    }
}
