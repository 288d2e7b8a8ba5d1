/*
 * Click handler that asks the adapter's onServerSelected callback whether the group's head may be
 * chosen, and only on true records that head through ResponseCManger.selectBean.
 */
package ui.list;

import android.view.View;

import com.ixtebex.solmelix.ui.adapter.ParentAdapter;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import groups.ExpandableGroup;

import kotlin.jvm.internal.Intrinsics;

public final class GroupSelectListener implements View.OnClickListener {
    public final ParentAdapter adapter;
    public final ExpandableGroup group;

    public GroupSelectListener(ParentAdapter parentAdapter, ExpandableGroup expandableGroup) {
        this.adapter = parentAdapter;
        this.group = expandableGroup;
    }

    @Override
    public final void onClick(View view) {
        ParentAdapter this$0 = this.adapter;
        ExpandableGroup group = this.group;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(group, "$group");
        // booleanValue unboxes the callback's Boolean, so a null answer throws
        // NullPointerException before any selection.
        boolean booleanValue = this$0.onServerSelected.invoke(group.head).booleanValue();
        if (booleanValue) {
            ResponseCManger.INSTANCE.selectBean(group.head);
        }
    }
}
