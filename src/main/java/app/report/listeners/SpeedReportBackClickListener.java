package app.report.listeners;

import android.view.View;

import com.ixtebex.solmelix.ui.SpeedReportActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener that handles the click event for the "Back" button.
 * It simply invokes the onBackPressed() method of the current activity.
 */
public final class SpeedReportBackClickListener implements View.OnClickListener {
    /**
     * Back button handler that holds the report activity it belongs to.
     */
    public final SpeedReportActivity activity; // Reference to the current activity

    // Constructor for the listener that accepts a SpeedReportActivity instance
    public SpeedReportBackClickListener(SpeedReportActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the "Back" button is clicked
        SpeedReportActivity activity = this.activity; // Get the activity reference
        int i = SpeedReportActivity.DEFAULT_VALUE; // Reads the activity's static field; the value is unused

        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null
        // Going through onBackPressed makes the button behave exactly like the system back key,
        // including any override the activity defines.
        activity.onBackPressed(); // Call the method to handle the back button press
    }
}
