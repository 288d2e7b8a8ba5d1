package app.report.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtebex.solmelix.R;
import com.ixtebex.solmelix.ui.SpeedReportActivity;

import databinding.ActivityReportBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * A click listener for a star in the rating layout.
 * It updates the stars to show the selected rating and opens the Google Play Store if the selected index is 3 or more.
 */
public final class SpeedReportRatingClickListener implements View.OnClickListener {
    public final SpeedReportActivity activity; // Reference to the current activity
    /**
     * Zero-based index of the clicked star; stars 0 through position are drawn filled.
     */
    public final int position; // Position of the rating star clicked

    // Constructor for the listener that accepts a SpeedReportActivity instance and the position of the rating star
    public SpeedReportRatingClickListener(SpeedReportActivity activity, int position) {
        this.activity = activity; // Store the activity instance
        this.position = position; // Store the position of the rating star
    }

    @Override
    public final void onClick(View view) {
        // This method is called when a rating star is clicked
        SpeedReportActivity activity = this.activity; // Get the activity reference
        int selectedIndex = this.position; // Get the position of the selected star

        int i = SpeedReportActivity.DEFAULT_VALUE; // Reads the activity's static field; the value is unused

        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Loop through each star in the rating layout
        for (int i2 = 0; i2 < 5; i2++) {
            // Get the binding for the rating layout
            ActivityReportBinding activityReportBinding = activity.binding;
            // binding is read on every pass; if it was never set, the first pass throws before any
            // star changes.
            if (activityReportBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding"); // Ensure the binding is not null
                throw null;
            }
            // Get the child view (star) at the current index
            ViewGroup viewGroup = activityReportBinding.ratingLayout;
            Intrinsics.checkNotNullExpressionValue(viewGroup, "binding.ratingLayout");
            // Example: position 2 fills stars 0, 1 and 2 and empties stars 3 and 4.
            View childAt = viewGroup.getChildAt(i2);
            if (childAt == null) {
                // The loop expects five stars: a layout with fewer children throws here, and
                // children after the fifth are left untouched.
                throw new IndexOutOfBoundsException(new StringBuilder("Index: ").append(i2).append(", Size: ").append(viewGroup.getChildCount()).toString());
            }

            // Update the image resource of the star based on the selected rating
            ((ImageView) childAt).setImageResource(selectedIndex < i2 ? R.mipmap.icon_rate_us_empty : R.mipmap.icon_rate_us_fill);
        }

        // If the selected rating is less than 3, hide the success text view
        if (selectedIndex < 3) {
            ActivityReportBinding activityReportBinding2 = activity.binding;
            if (activityReportBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Positions 0 to 2 only hide the success text and open no store page; 8 is View.GONE,
            // so the text also gives up its layout space.
            activityReportBinding2.ratingSuccessText.setVisibility(View.GONE);
        } else {
            // Clear any existing animations on the view
            view.clearAnimation();
            // Create an intent to open the Google Play Store
            Intent intent = new Intent();
            // Positions 3 and 4 open this app's store listing: the URL prefix is followed by the
            // package name.
            intent.setAction("android.intent.action.VIEW");
            StringBuilder b = new StringBuilder("https://play.google.com/store/apps/details?id=");
            b.append(activity.getPackageName());
            intent.setData(Uri.parse(b.toString()));
            // Check if the intent can be resolved before starting the activity
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
