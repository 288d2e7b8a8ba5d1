/*
 * CoordinatorLayout behavior that lets its child be shifted vertically by an offset that survives
 * relayout. The child is laid out normally, a ViewOffsetHelper records the resulting position and
 * reapplies the target offset, and any offset requested before the first layout is queued and
 * applied then.
 */
package app.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ViewOffsetHelper viewOffsetHelper;
    /**
     * Holds an offset requested before the helper exists. onLayoutChild applies it once and then
     * clears it.
     */
    private int pendingTopOffset;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // The helper is created on the first layout, because that is the first point where the
        // child view is known.
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        // Layout can move the child, so the helper's recorded top and left are refreshed from the
        // child before applyOffsets runs.
        viewOffsetHelper.topOffset = child.getTop();
        viewOffsetHelper.leftOffset = child.getLeft();
        viewOffsetHelper.applyOffsets();
        // For example, setTopAndBottomOffset(-50) called before layout stores -50; it is applied
        // here and reset to 0 so it is not applied twice.
        if (pendingTopOffset != 0) {
            setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        return true;
    }

    protected void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Returning false lets CoordinatorLayout measure the child normally. Subclasses override this
     * five-argument form, because the six-argument override drops heightUsed and delegates here.
     */
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        return false;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec);
    }

    /**
     * Returns true only when a new offset was applied. Before the first layout the value is queued
     * and the method returns false.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper == null) {
            pendingTopOffset = offset;
            return false;
        }
        // An unchanged offset skips the relayout work and reports false.
        if (viewOffsetHelper.targetTopOffset == offset) {
            return false;
        }
        viewOffsetHelper.targetTopOffset = offset;
        viewOffsetHelper.applyOffsets();
        return true;
    }

    /**
     * Before the first layout this returns 0, even when an offset is waiting in pendingTopOffset.
     */
    public int getTopAndBottomOffset() {
        return viewOffsetHelper != null ? viewOffsetHelper.targetTopOffset : 0;
    }
}
