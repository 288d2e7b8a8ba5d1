/*
 * Holds one row's views, a ConstraintLayout root with the name and speed text views and the
 * selected image, for code that fills that row.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView name;
    public final ImageView selected;
    public final TextView speed;

    /**
     * Stores the views exactly as passed; no lookup or null check happens here.
     */
    public ItemBinding(ConstraintLayout root, TextView name, ImageView selected, TextView speed) {
        this.root = root;
        this.name = name;
        this.selected = selected;
        this.speed = speed;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
