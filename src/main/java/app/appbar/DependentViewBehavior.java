/*
 * Places a child view below a dependency view that subclasses pick from the CoordinatorLayout's
 * dependencies with findDependency, and measures the child so it can fill the parent's height.
 * During layout the child sits by its gravity inside a box that starts at the dependency's bottom.
 * It is then pulled up by the overlap offset, which comes from scrollRatio and getOverlapRatio.
 * The gap left between the dependency and the child is kept in childOffset. If no dependency is
 * found, both measuring and layout fall back to the parent's defaults.
 */
package app.appbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

import androidx.core.math.MathUtils;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class DependentViewBehavior extends ViewOffsetBehavior<View> {
    /**
     * Distance from the dependency's bottom to the child's top before the overlap shift is
     * applied, or 0 when there was no dependency at the last layout.
     */
    public int childOffset = 0;
    /**
     * Both rects are reused on every layout pass: childBounds holds the available box and outRect
     * holds the gravity-placed result.
     */
    public final Rect childBounds = new Rect();
    public final Rect outRect = new Rect();
    public int scrollRatio;

    public abstract View findDependency(List<View> views);

    public int getDependencyHeight(View dependency) {
        return dependency.getMeasuredHeight();
    }

    public float getOverlapRatio(View dependency) {
        return 1.0f;
    }

    public DependentViewBehavior() {
    }

    public DependentViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View dependency = findDependency(parent.getDependencies(child));
        if (dependency != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            Rect rect = this.childBounds;
            // The box starts below the dependency and is one parent height tall minus padding and
            // margins. Example: dependency bottom 200 and top margin 8 give a top of 208.
            rect.set(parent.getPaddingLeft() + layoutParams.leftMargin, dependency.getBottom() + layoutParams.topMargin, (parent.getWidth() - parent.getPaddingRight()) - layoutParams.rightMargin, ((parent.getHeight() + dependency.getBottom()) - parent.getPaddingBottom()) - layoutParams.bottomMargin);
            WindowInsetsCompat lastWindowInsets = parent.getLastWindowInsets();
            // Side insets are removed only when the parent handles system windows and the child
            // does not, so the child stays clear of them.
            if (lastWindowInsets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
                rect.left += lastWindowInsets.getSystemWindowInsetLeft();
                rect.right -= lastWindowInsets.getSystemWindowInsetRight();
            }
            Rect rect2 = this.outRect;
            int gravity = layoutParams.gravity;
            // No gravity means the default: 8388659 is GravityCompat START | TOP.
            if (gravity == 0) {
                gravity = 8388659;
            }
            GravityCompat.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), rect, rect2, layoutDirection);
            int overlapOffset = getOverlapOffset(dependency);
            // Both edges move up by the same amount, so the child keeps its measured height while
            // it overlaps the dependency.
            child.layout(rect2.left, rect2.top - overlapOffset, rect2.right, rect2.bottom - overlapOffset);
            // This uses outRect's top before the overlap shift. With TOP gravity and the example
            // above, it is 208 − 200 = 8.
            this.childOffset = rect2.top - dependency.getBottom();
        } else {
            // Without a dependency the parent lays the child out through onLayoutChild, and the offset
            // resets to 0.
            parent.onLayoutChild(child, layoutDirection);
            this.childOffset = 0;
        }
    }

    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec) {
        int childHeight = view.getLayoutParams().height;
        // Only MATCH_PARENT (-1) and WRAP_CONTENT (-2) heights are handled here. A return of false
        // lets the parent measure fixed heights itself.
        if (childHeight != -1 && childHeight != -2) {
            return false;
        }
        View dependency = findDependency(coordinatorLayout.getDependencies(view));
        if (dependency == null) {
            return false;
        }
        int size = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        // An unspecified height spec has size 0, so the parent's current height is used instead.
        // Otherwise a dependency that fits system windows adds the top and bottom insets back.
        if (size <= 0) {
            size = coordinatorLayout.getHeight();
        } else if (ViewCompat.getFitsSystemWindows(dependency)) {
            WindowInsetsCompat lastWindowInsets = coordinatorLayout.getLastWindowInsets();
            if (lastWindowInsets != null) {
                size += lastWindowInsets.getSystemWindowInsetTop() + lastWindowInsets.getSystemWindowInsetBottom();
            }
        }
        // The height is the available size plus getDependencyHeight minus the measured height, and
        // these two cancel by default. With an override giving 300 against 200 measured and a size
        // of 1000, the height is 1100. MATCH_PARENT measures EXACTLY; WRAP_CONTENT measures
        // AT_MOST (Integer.MIN_VALUE).
        coordinatorLayout.onMeasureChild(view, parentWidthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec((size + getDependencyHeight(dependency)) - dependency.getMeasuredHeight(), childHeight == -1 ? 1073741824 : Integer.MIN_VALUE), 0);
        return true;
    }

    public final int getOverlapOffset(View child) {
        int offset = 0;
        if (this.scrollRatio != 0) {
            // The offset is scrollRatio scaled by getOverlapRatio and kept between 0 and
            // scrollRatio. With scrollRatio 100, ratio 1.0 gives 100, and ratio 1.5 gives 150,
            // which is held at 100.
            offset = MathUtils.clamp((int) (getOverlapRatio(child) * this.scrollRatio), 0, this.scrollRatio);
        }
        return offset;
    }
}
