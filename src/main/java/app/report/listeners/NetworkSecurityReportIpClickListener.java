package app.report.listeners;

import android.content.Intent;
import android.view.View;

import com.ixtebex.solmelix.ui.IpAnimActivity;
import com.ixtebex.solmelix.ui.NetworkSecurityReportActivity;

import analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener that handles the click event for the IP button.
 * It logs the click, starts the IpAnimActivity and finishes the current activity.
 */
public final class NetworkSecurityReportIpClickListener implements View.OnClickListener {
    public final NetworkSecurityReportActivity activity; // Reference to the current activity

    // Constructor for the listener that accepts a NetworkSecurityReportActivity instance
    public NetworkSecurityReportIpClickListener(NetworkSecurityReportActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the IP button is clicked
        NetworkSecurityReportActivity activity = this.activity; // Get the activity reference
        int i = NetworkSecurityReportActivity.INITIAL_INDEX; // Reads the activity's static field; the value is unused

        // The check runs before logging, so a null activity throws before any analytics event is
        // recorded.
        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Log analytics for the click event
        FirebaseAnalytics analytics = Analytics.getInstance(); // Get the analytics instance
        String str = "SecurityRpt_IP"; // Analytics label for the click event
        // The event goes out with no parameters and before navigation, so it is recorded even if
        // starting the next screen fails.
        analytics.logEvent(str, null); // Log the analytics event

        // Start the IpAnimActivity and finish the current activity
        Intent intentnew = new Intent(activity, IpAnimActivity.class);
        activity.startActivity(intentnew); // Start the IpAnimActivity
        // Finishing after starting the next screen takes the report off the back stack, so back
        // from IpAnimActivity does not return here.
        activity.finish(); // Finish the current activity
    }
}
