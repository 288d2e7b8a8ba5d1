package app.report.listeners;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtebex.solmelix.ui.SpeedServerActivity;
import com.ixtebex.solmelix.ui.adapter.ParentAdapter;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import databinding.SpeedServerBinding;
import kotlin.jvm.internal.Intrinsics;
import groups.ExpandableGroup;
import ui.list.GroupDiffCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

/**
 * A class that observes the loading state of the VPN server list.
 * When loading ends, it diffs the grouped beans against the adapter and dispatches the updates.
 */
public final class SpeedServerDiffObserver implements Observer {
    public final SpeedServerBinding binding; // Reference to the binding object for the activity
    /**
     * Its current items form the old side of the diff; they are replaced with the new list only
     * after every update has been dispatched.
     */
    public final ParentAdapter adapter;

    // Constructor for the observer that accepts a SpeedServerBinding instance and a ParentAdapter instance
    public SpeedServerDiffObserver(SpeedServerBinding binding, ParentAdapter adapter) {
        this.binding = binding; // Store the binding instance
        this.adapter = adapter; // Store the adapter instance
    }

    @Override
    public final void onChanged(Object obj) {
        // This method is called when the loading state changes
        SpeedServerBinding binding = this.binding; // Get the binding instance
        ParentAdapter adapter = this.adapter; // Get the adapter instance
        Boolean bool = (Boolean) obj; // Get the Boolean object representing the loading state
        int i = SpeedServerActivity.DEFAULT_INDEX; // Reads the activity's static field; the value is unused

        // Ensure the binding and adapter references are not null
        Intrinsics.checkNotNullParameter(binding, "$binding");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");

        // Update the loading state of the UI
        SwipeRefreshLayout swipeRefreshLayout = binding.swipeRefresh;
        // A null loading value throws here, before the spinner or the button is touched.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        swipeRefreshLayout.setRefreshing(bool);
        // The action button is disabled while loading, so it cannot act on a list that is still
        // being fetched.
        binding.sRefresh.setEnabled(!bool);
        // The list is diffed only when loading ends; a true value only shows the spinner.
        if (!bool) {
            // If the loading state is false, update the list of VPN servers
            ArrayList<ExpandableGroup> list = ResponseCManger.INSTANCE.getGroupedBeans();
            // A null grouped list leaves the adapter and its items unchanged.
            if (list != null) {
                // Myers diff between the adapter's groups and the new list
                GroupDiffCallback diffCallback = new GroupDiffCallback(adapter, list);
                DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
                // Update the adapter with the new list
                adapter.items = list;
            }
        }
    }
}
