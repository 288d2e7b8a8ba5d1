package app.report.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtebex.solmelix.ui.SpeedServerActivity;

import databinding.SpeedServerBinding;

/**
 * A SwipeRefreshLayout listener that holds the server binding and the SpeedServerActivity.
 */
public final class SpeedServerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the binding and the activity for swipe-to-refresh; this class defines nothing beyond
     * its constructor and onRefresh.
     */
    public final SpeedServerBinding binding; // Reference to the binding object for the activity
    public final SpeedServerActivity activity; // Reference to the current activity

    // Constructor for the listener that takes the binding and activity instances as parameters
    public SpeedServerRefreshListener(SpeedServerBinding binding, SpeedServerActivity activity) {
        this.binding = binding; // Store the binding instance
        this.activity = activity; // Store the activity instance
    }

    @Override
    public final void onRefresh() {
        binding.swipeRefresh.setRefreshing(false);
        activity.refresh();
    }
}
