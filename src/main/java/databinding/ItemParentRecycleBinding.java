/*
 * Holds the views of an expandable row: the name, speed and selected views of a plain row, plus
 * expand and optimal images, a nested RecyclerView named child and a ConstraintLayout Group named
 * childBackground, all under a ConstraintLayout root and stored as passed.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemParentRecycleBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView child;
    /**
     * As a ConstraintLayout Group, one visibility change on it applies to every view it
     * references.
     */
    public final Group childBackground;
    public final ImageView expand;
    public final TextView name;
    public final ImageView optimal;
    public final ImageView selected;
    public final TextView speed;

    public ItemParentRecycleBinding(ConstraintLayout root, RecyclerView child, Group childBackground, ImageView expand,
            TextView name, ImageView optimal, ImageView selected, TextView speed) {
        this.root = root;
        this.child = child;
        this.childBackground = childBackground;
        this.expand = expand;
        this.name = name;
        this.optimal = optimal;
        this.selected = selected;
        this.speed = speed;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
