package app.report.listeners;

import android.view.View;

import com.ixtebex.solmelix.ui.SpeedServerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener that handles the back button action for the SpeedServerActivity.
 * It simply calls the onBackPressed method of the activity.
 */
public final class SpeedServerBackClickListener implements View.OnClickListener {
    /**
     * Back button handler for the server screen.
     */
    public final SpeedServerActivity activity; // Reference to the current activity

    // Constructor for the listener that takes the activity instance as a parameter
    public SpeedServerBackClickListener(SpeedServerActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onClick(View view) {
        // This method is called when the back button is clicked
        SpeedServerActivity activity = this.activity; // Get the activity reference
        int i = SpeedServerActivity.DEFAULT_INDEX; // Reads the activity's static field; the value is unused

        // Going through onBackPressed makes the button and the system back key share one exit
        // path.
        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Call the onBackPressed method to handle the back button press
        activity.onBackPressed();
    }
}
