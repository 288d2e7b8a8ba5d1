/*
 * Tells DiffUtil how the adapter's current groups map onto a new list; both checks compare the
 * heads' top names with null-tolerant Intrinsics.areEqual, and item identity also needs the same
 * expanded state.
 */
package ui.list;

import androidx.recyclerview.widget.DiffUtil;

import com.ixtebex.solmelix.ui.adapter.ParentAdapter;

import groups.ExpandableGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GroupDiffCallback extends DiffUtil.Callback {
    public final ParentAdapter adapter;
    public final List<ExpandableGroup> newItems;

    public GroupDiffCallback(ParentAdapter parentAdapter, List<ExpandableGroup> list) {
        this.adapter = parentAdapter;
        this.newItems = list;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        // Old items are read live from the adapter, so the diff must be computed before
        // adapter.items is replaced.
        ExpandableGroup oldGroup = this.adapter.items.get(i);
        ExpandableGroup newGroup = this.newItems.get(i2);
        return Intrinsics.areEqual(oldGroup.head.getTopNameAMT(), newGroup.head.getTopNameAMT());
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        // A group whose expanded flag changed counts as removed and reinserted rather than
        // changed.
        ExpandableGroup oldGroup = this.adapter.items.get(i);
        ExpandableGroup newGroup = this.newItems.get(i2);
        // Rows are the same item only when both name and expanded state match.
        return Intrinsics.areEqual(oldGroup.head.getTopNameAMT(), newGroup.head.getTopNameAMT()) && oldGroup.expanded == newGroup.expanded;
    }

    @Override
    public final int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return this.adapter.items.size();
    }
}
