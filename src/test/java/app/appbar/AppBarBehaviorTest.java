/*
 * Robolectric tests for HeaderBehavior offset clamping, for DependentViewBehavior placing a view
 * below its dependency, and for HeaderOffsetListener passing an animated elevation to a lift
 * drawable and the status bar foreground. JUnit makes a new instance for each test, so each one
 * gets its own CoordinatorLayout whose children take their behaviors through layout params.
 */
package app.appbar;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppBarBehaviorTest {
    private final CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
    private final View header = new View(parent.getContext());

    /**
     * Adds the view at full width with the given height and behavior; a null behavior leaves the
     * view to plain CoordinatorLayout layout.
     */
    private View add(View view, int height, CoordinatorLayout.Behavior<View> behavior) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setBehavior(behavior);
        parent.addView(view, params);
        return view;
    }

    /**
     * Measures and lays out at exactly 400 by 800, so the tops and heights in the assertions are
     * fixed numbers.
     */
    private void layout() {
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
    }

    @Test
    public void headerOffsetStaysWithinItsBounds() {
        HeaderBehavior<View> behavior = new HeaderBehavior<View>() {
        };
        add(header, 100, behavior);
        layout();
        // A 100-tall header moved from offset 0 to -30 returns 30, the old offset minus the new
        // one, and its top moves with it.
        assertEquals(30, behavior.setHeaderOffset(parent, header, -30));
        assertEquals(-30, header.getTop());
        // With dy 50 and bounds -40 to 0, the target -80 is clamped to -40, so only 10 more pixels
        // are consumed.
        assertEquals(10, behavior.scrollBy(parent, header, 50, -40, 0));
        assertEquals(-40, header.getTop());
        assertEquals(-40, behavior.getTopAndBottomOffset());
    }

    @Test
    public void dependentViewIsLaidOutBelowItsDependency() {
        DependentViewBehavior behavior = new DependentViewBehavior() {
            @Override
            public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
                return dependency == header;
            }

            @Override
            public View findDependency(List<View> views) {
                return views.isEmpty() ? null : views.get(0);
            }
        };
        add(header, 100, null);
        View content = add(new View(parent.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, behavior);
        layout();
        // Content starts right below the 100-tall header and keeps the full 800 height.
        assertEquals(100, content.getTop());
        assertEquals(800, content.getHeight());

        // With scrollRatio 40, the next layout puts content at 60, which is 40 above the header's
        // bottom edge.
        behavior.scrollRatio = 40;
        parent.requestLayout();
        layout();
        assertEquals(60, content.getTop());
    }

    @Test
    public void liftProgressReachesTheDrawableAndTheStatusBarForeground() {
        // The app bar is built with a MaterialComponents theme context.
        AppBarLayout bar = new AppBarLayout(new ContextThemeWrapper(parent.getContext(), com.google.android.material.R.style.Theme_MaterialComponents_Light));
        MaterialShapeDrawable lift = new MaterialShapeDrawable();
        MaterialShapeDrawable statusBar = new MaterialShapeDrawable();
        bar.setStatusBarForeground(statusBar);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 8f);
        // Halfway through 0 to 8, the animated value is 4, and both drawables must get it as their
        // elevation.
        animator.setCurrentFraction(0.5f);
        new HeaderOffsetListener(bar, lift).onAnimationUpdate(animator);
        assertEquals(4f, lift.getElevation(), 0f);
        assertEquals(4f, statusBar.getElevation(), 0f);
    }
}
