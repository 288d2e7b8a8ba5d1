/*
 * Click handler for a group row that toggles its child list between shown and gone, and turns the
 * expand arrow to match: 180 degrees when opening, back to 0 when closing.
 */
package ui.list;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.ixtebex.solmelix.ui.adapter.ParentAdapter;

import groups.ExpandableGroup;

import kotlin.jvm.internal.Intrinsics;

public final class GroupExpandListener implements View.OnClickListener {
    public final ExpandableGroup group;
    public final ParentAdapter.ParentViewHolder holder;

    public GroupExpandListener(ExpandableGroup expandableGroup, ParentAdapter.ParentViewHolder parentViewHolder) {
        this.group = expandableGroup;
        this.holder = parentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ExpandableGroup group = this.group;
        ParentAdapter.ParentViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(group, "$group");
        Intrinsics.checkNotNullParameter(holder, "$holder");

        float rotation;

        // The branch reads the state from before the click; the flag is inverted only at the end,
        // so moving that line up would reverse the behaviour.
        if (group.expanded) {
            holder.binding.child.setVisibility(View.GONE);
            rotation = 0.0f;
        } else {
            holder.binding.child.setVisibility(View.VISIBLE);
            rotation = 180.0f;
        }
        View arrowView = holder.binding.expand;
        // The pivot is taken from the arrow's current size on each click, e.g. 48 by 48 gives 24,
        // 24, so it turns in place.
        float width = arrowView.getWidth() / 2.0f;
        float height = arrowView.getHeight() / 2.0f;
        arrowView.setPivotX(width);
        arrowView.setPivotY(height);
        ViewPropertyAnimator animate = holder.binding.expand.animate();
        animate.rotation(rotation);

        group.expanded = true ^ group.expanded;
    }
}
