package app.report.listeners;

import android.view.View;

import com.ixtebex.solmelix.ui.SpeedServerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener that triggers the refresh method of the SpeedServerActivity when clicked.
 */
public final class SpeedServerRefreshClickListener implements View.OnClickListener {
    /**
     * Refresh button handler for the server screen.
     */
    public final SpeedServerActivity activity; // Reference to the current activity

    // Constructor for the listener that takes the activity instance as a parameter
    public SpeedServerRefreshClickListener(SpeedServerActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the refresh button is clicked
        int i = SpeedServerActivity.DEFAULT_INDEX; // Reads the activity's static field; the value is unused
        SpeedServerActivity activity = this.activity; // Get the activity reference

        // refresh is the only effect; unlike the report buttons, this button logs no analytics
        // event.
        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Call the refresh method of the activity
        activity.refresh();
    }
}
