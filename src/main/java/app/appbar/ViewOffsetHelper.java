/*
 * Moves a view so that its top and left sit at fixed offsets from stored base positions.
 */
package app.appbar;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewOffsetHelper {
    public int topOffset;
    public int leftOffset;
    public int targetTopOffset;
    public int targetLeftOffset;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        View view = this.view;
        // After the call, getTop() equals topOffset + targetTopOffset, and getLeft() likewise.
        ViewCompat.offsetTopAndBottom(view, this.targetTopOffset - (view.getTop() - this.topOffset));
        View view2 = this.view;
        ViewCompat.offsetLeftAndRight(view2, this.targetLeftOffset - (view2.getLeft() - this.leftOffset));
    }
}
