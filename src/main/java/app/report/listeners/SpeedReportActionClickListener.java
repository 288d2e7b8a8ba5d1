package app.report.listeners;

import android.content.Intent;
import android.view.View;

import com.ixtebex.solmelix.ui.IpAnimActivity;
import com.ixtebex.solmelix.ui.SpeedReportActivity;
import com.ixtebex.solmelix.ui.SpeedServerActivity;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener that handles the click event for the action button.
 * It switches between different actions based on the report type and starts the corresponding activity.
 */
public final class SpeedReportActionClickListener implements View.OnClickListener {
    public final SpeedReportActivity activity; // Reference to the current activity

    // Constructor for the listener that accepts a SpeedReportActivity instance
    public SpeedReportActionClickListener(SpeedReportActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the action button is clicked
        SpeedReportActivity activity = this.activity; // Get the activity reference
        int i = SpeedReportActivity.DEFAULT_VALUE; // Reads the activity's static field; the value is unused

        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Switch between different report types and perform the corresponding action
        SpeedReportActivity.ReportType type = activity.getReportType();
        // The ordinal is shifted by one into a case number, so case numbers are not
        // ordinals. A null type maps to -1, and every value other than 1 and 3 falls through with
        // no navigation and no analytics event.
        switch (type == null ? -1 : type.ordinal() + 1) {
            case 1:
                Analytics.getInstance().logEvent("ConnectedRpt_IP", null); // Log analytics for the connected report
                Intent intent2 = new Intent(activity, IpAnimActivity.class);
                activity.startActivity(intent2); // Start the IpAnimActivity
                // The report stays open, so back from IpAnimActivity returns here.
                break;
            case 3:
                Analytics.getInstance().logEvent("ConnectionFail_Svr", null); // Log analytics for the failed connection
                Intent intent = new Intent(activity, SpeedServerActivity.class);
                // As with case 1, the report is not finished here.
                activity.startActivity(intent); // Start the SpeedServerActivity
                break;
        }
    }
}
