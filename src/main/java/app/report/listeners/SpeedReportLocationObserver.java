package app.report.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Observer;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.ui.SpeedReportActivity;

import databinding.ActivityReportBinding;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;
import java.util.Locale;

/**
 * A class that observes changes to the location of the VPN connection and updates the UI accordingly.
 * It receives a KzkBean object that contains information about the country and IP address of the VPN connection.
 */
public final class SpeedReportLocationObserver implements Observer {
    public final SpeedReportActivity activity; // Reference to the current activity

    // Constructor for the observer that accepts a SpeedReportActivity instance
    public SpeedReportLocationObserver(SpeedReportActivity activity) {
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onChanged(Object obj) {
        // This method is called when the location of the VPN connection changes
        KzkBean country = (KzkBean) obj; // Get the KzkBean object representing the current location
        SpeedReportActivity activity = this.activity; // Get the activity reference
        int i = SpeedReportActivity.DEFAULT_VALUE; // Reads the activity's static field; the value is unused

        Intrinsics.checkNotNullParameter(activity, "this$0"); // Ensure the activity reference is not null

        // Update the UI with the country information
        ActivityReportBinding activityReportBinding = activity.binding;
        if (activityReportBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding"); // Ensure the binding is not null
            throw null;
        }
        // Show the country name and the IP address
        activityReportBinding.locationText.setText(country.getCountryZAQ() + " " + country.getIpXZX());

        // Load the flag of the country from the assets
        String assetName = country.getCountryZAQ(); // Get the country name
        // A null country name throws here, before the label is complete and before any asset is
        // opened.
        Intrinsics.checkNotNullParameter(assetName, "assetName");
        Bitmap decodeStream = null; // Initialize the bitmap to null
        try {
            // Open the assets folder and read the flag image
            try (InputStream open = activity.getAssets().open("png/" + assetName.toLowerCase(Locale.ROOT) + ".png")) {
                decodeStream = BitmapFactory.decodeStream(open);
            }
        } catch (Exception e) {
            // Errors while reading the flag image leave the bitmap null
        }
        // A missing or undecodable image leaves the previous flag in place rather than clearing
        // it.
        if (decodeStream != null) {
            // Update the UI with the flag image
            ActivityReportBinding activityReportBinding2 = activity.binding;
            if (activityReportBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            activityReportBinding2.flagImage.setImageBitmap(decodeStream);
        }
    }
}
