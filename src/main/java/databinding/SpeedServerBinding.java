/*
 * Holds the views of a screen with a RecyclerView list, a SwipeRefreshLayout, the sRefresh,
 * sReturn and selected images and a plain smartBackground view, all stored as the caller passes
 * them.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class SpeedServerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView list;
    public final ImageView sRefresh;
    public final ImageView sReturn;
    public final ImageView selected;
    /**
     * Typed as a plain View, so only View methods such as visibility or background are available
     * without a cast.
     */
    public final View smartBackground;
    public final SwipeRefreshLayout swipeRefresh;

    public SpeedServerBinding(ConstraintLayout root, RecyclerView list, ImageView sRefresh, ImageView sReturn,
            ImageView selected, View smartBackground, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.list = list;
        this.sRefresh = sRefresh;
        this.sReturn = sReturn;
        this.selected = selected;
        this.smartBackground = smartBackground;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
