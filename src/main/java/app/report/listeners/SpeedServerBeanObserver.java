package app.report.listeners;

import androidx.lifecycle.Observer;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.ui.SpeedServerActivity;

import databinding.SpeedServerBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * A class that observes changes to the selected VPN bean and updates the UI accordingly.
 * It receives a KzkBean object that contains information about the selected VPN bean.
 */
public final class SpeedServerBeanObserver implements Observer {
    public final SpeedServerActivity activity; // Reference to the current activity
    /**
     * Captured at construction and passed to updateIcon on every change instead of being read from
     * the activity.
     */
    public final SpeedServerBinding binding; // Reference to the binding object for the activity

    // Constructor for the observer that accepts a SpeedServerActivity instance and a SpeedServerBinding instance
    public SpeedServerBeanObserver(SpeedServerActivity activity, SpeedServerBinding binding) {
        this.activity = activity; // Store the activity instance
        this.binding = binding; // Store the binding instance
    }

    @Override
    public final void onChanged(Object obj) {
        // This method is called when the selected VPN bean changes
        KzkBean bean = (KzkBean) obj; // Get the KzkBean object representing the selected VPN bean
        SpeedServerActivity activity = this.activity; // Get the activity reference
        SpeedServerBinding binding = this.binding; // Get the binding instance
        int i = SpeedServerActivity.DEFAULT_INDEX; // Reads the activity's static field; the value is unused

        // Ensure the activity and binding references are not null
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Both captured references are checked first. A null emitted bean then throws at the "it"
        // check, so updateIcon never receives null.
        Intrinsics.checkNotNullParameter(binding, "$binding");

        // Update the icon for the selected VPN bean
        Intrinsics.checkNotNullExpressionValue(bean, "it");
        activity.updateIcon(bean, binding);
    }
}
