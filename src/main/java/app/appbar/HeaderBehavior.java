/*
 * Drags and flings a header view vertically by changing its top-and-bottom offset. A down event
 * that both canDragView and the parent's hit test accept starts tracking. While dragging, a move
 * beyond the touch slop makes the parent intercept the gesture. onTouchEvent then turns each move
 * into an offset change kept between getMaxDragOffset and 0. On release, the tracked velocity
 * starts an OverScroller fling between minus getScrollRange and 0. HeaderFlingRunnable advances
 * that fling once per animation frame until it ends, then calls onFlingFinished. Pointer id, last
 * y, the dragging flag, the velocity tracker and the scroller are state shared across these calls.
 */
package app.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.math.MathUtils;

import androidx.core.view.ViewCompat;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * Holds the fling posted now, so a new release can remove it from the view before starting
     * another.
     */
    public HeaderFlingRunnable flingRunnable;
    public OverScroller scroller;
    /**
     * -1 means no pointer is tracked. Move handling bails out while it holds this value.
     */
    public int activePointerId = -1;
    public boolean isDragging;
    public int lastTouchY;
    /**
     * -1 means not read yet. It is filled from ViewConfiguration on the first intercepted event.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so nothing can be dragged unless a subclass allows it.
     */
    public boolean canDragView(V view) {
        return false;
    }

    public void onFlingFinished(CoordinatorLayout parent, V layout) {
    }

    /**
     * Default drag limit: the header may move up by its full height and no further.
     */
    public int getMaxDragOffset(V view) {
        return -view.getHeight();
    }

    public int getScrollRange(V view) {
        return view.getHeight();
    }

    public int getTopOffset() {
        return getTopAndBottomOffset();
    }

    /**
     * The range is effectively unbounded, so the value is only clamped to the extreme int values.
     * The fling runnable relies on this to apply the scroller's position as is.
     */
    public final int setHeaderOffset(CoordinatorLayout coordinatorLayout, V view, int newOffset) {
        return applyHeaderOffset(coordinatorLayout, view, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * A positive dy, meaning the finger moved up, lowers the offset. Example: offset -20 with dy
     * 30 asks for -50.
     */
    public final int scrollBy(CoordinatorLayout coordinatorLayout, V view, int dy, int minOffset, int maxOffset) {
        return applyHeaderOffset(coordinatorLayout, view, getTopOffset() - dy, minOffset, maxOffset);
    }

    /**
     * Returns how much of the change was consumed. Example: current -50, requested -150, range
     * [-100, 0] sets -100 and returns 50. A minOffset of 0, or a current offset outside the range,
     * changes nothing and returns 0.
     */
    public int applyHeaderOffset(CoordinatorLayout coordinatorLayout, V view, int newOffset, int minOffset, int maxOffset) {
        int currentOffset = getTopAndBottomOffset();
        if (minOffset != 0 && currentOffset >= minOffset && currentOffset <= maxOffset) {
            int clampedOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (currentOffset != clampedOffset) {
                setTopAndBottomOffset(clampedOffset);
                return currentOffset - clampedOffset;
            }
        }
        return 0;
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V layout, MotionEvent event) {
        int y;
        int pointerIndex;
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // Action 2 is ACTION_MOVE. The parent intercepts only after a drag has started and the
        // finger has travelled past the slop.
        if (event.getActionMasked() == 2 && this.isDragging) {
            int pointerId = this.activePointerId;
            if (pointerId == -1 || (pointerIndex = event.findPointerIndex(pointerId)) == -1) {
                return false;
            }
            y = (int) event.getY(pointerIndex);
            int distance = Math.abs(y - this.lastTouchY);
            int slop = this.touchSlop;
            if (distance > slop) {
                this.lastTouchY = y;
                return true;
            }
        }
        // Action 0 is ACTION_DOWN. A drag starts only if the subclass allows it and the parent
        // accepts the touch point for the layout.
        if (event.getActionMasked() == 0) {
            this.activePointerId = -1;
            int x = (int) event.getX();
            y = (int) event.getY();
            boolean canDrag = canDragView(layout) && parent.isPointInChildBounds(layout, x, y);
            this.isDragging = canDrag;
            if (canDrag) {
                this.lastTouchY = y;
                this.activePointerId = event.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                OverScroller overScroller = this.scroller;
                // A fling still running is stopped, and the touch is intercepted so the user
                // catches the header mid-fling.
                if (overScroller != null && !overScroller.isFinished()) {
                    this.scroller.abortAnimation();
                    return true;
                }
            }
        }
        // The tracker sees every non-intercepted event, including the initial down, so the
        // velocity on release covers the whole gesture.
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V layout, MotionEvent event) {
        int newIndex;
        int minOffset;
        float yVelocity;
        int pointerIndex;
        int actionMasked = event.getActionMasked();
        boolean flung = false;
        switch (actionMasked) {
            // Action 1 is ACTION_UP. computeCurrentVelocity(1000) gives the velocity in pixels per
            // second.
            case 1:
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                    minOffset = -getScrollRange(layout);
                    HeaderFlingRunnable headerFlingRunnable = this.flingRunnable;
                    if (headerFlingRunnable != null) {
                        layout.removeCallbacks(headerFlingRunnable);
                        this.flingRunnable = null;
                    }
                    if (this.scroller == null) {
                        this.scroller = new OverScroller(layout.getContext());
                    }
                    // The fling starts at the current offset and its y range is [-getScrollRange,
                    // 0], so a fling can hide the header but never push it below its resting
                    // position.
                    this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(yVelocity), 0, 0, minOffset, 0);
                    // If the fling has no distance to run, onFlingFinished is called at once
                    // instead of posting a frame callback.
                    if (this.scroller.computeScrollOffset()) {
                        HeaderFlingRunnable headerFlingRunnable2 = new HeaderFlingRunnable(parent, layout);
                        this.flingRunnable = headerFlingRunnable2;
                        ViewCompat.postOnAnimation(layout, headerFlingRunnable2);
                    } else {
                        onFlingFinished(parent, layout);
                    }
                    flung = true;
                }
            // Action 3 is ACTION_CANCEL. ACTION_UP falls through to here, so both reset the drag
            // state and recycle the tracker, leaving it null for the code after the switch.
            case 3:
                this.isDragging = false;
                this.activePointerId = -1;
                VelocityTracker velocityTracker2 = this.velocityTracker;
                if (velocityTracker2 != null) {
                    velocityTracker2.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 2:
                pointerIndex = event.findPointerIndex(this.activePointerId);
                if (pointerIndex == -1) {
                    return false;
                }
                int y = (int) event.getY(pointerIndex);
                int dy = this.lastTouchY - y;
                this.lastTouchY = y;
                // Example: lastTouchY 500 and y 480 give dy 20, so the offset drops by 20. The
                // result stays within [getMaxDragOffset, 0].
                scrollBy(parent, layout, dy, getMaxDragOffset(layout), 0);
                break;
            case 4:
            case 5:
            default:
                break;
            case 6:
                // Action 6 is ACTION_POINTER_UP. Tracking moves to index 1 if the lifting pointer
                // is at index 0, and to index 0 otherwise. The y value is rounded.
                newIndex = event.getActionIndex() == 0 ? 1 : 0;
                this.activePointerId = event.getPointerId(newIndex);
                this.lastTouchY = (int) (event.getY(newIndex) + 0.5f);
                break;
        }
        VelocityTracker velocityTracker3 = this.velocityTracker;
        if (velocityTracker3 != null) {
            velocityTracker3.addMovement(event);
        }
        // After a release isDragging is false, so flung keeps the event reported as handled.
        return this.isDragging || flung;
    }

    public final class HeaderFlingRunnable implements Runnable {
        public final V target;
        public final CoordinatorLayout parent;

        @Override // java.lang.Runnable
        public final void run() {
            V child;
            OverScroller overScroller = HeaderBehavior.this.scroller;
            // The runnable stops quietly if the scroller was never created.
            if (overScroller == null || (child = this.target) == null) {
                return;
            }
            if (overScroller.computeScrollOffset()) {
                HeaderBehavior headerBehavior = HeaderBehavior.this;
                // Each frame writes the scroller's current y as the offset and posts this same
                // runnable again until computeScrollOffset reports the end.
                headerBehavior.setHeaderOffset(this.parent, this.target, headerBehavior.scroller.getCurrY());
                View view = this.target;
                ViewCompat.postOnAnimation(view, this);
                return;
            }
            HeaderBehavior.this.onFlingFinished(this.parent, child);
        }

        public HeaderFlingRunnable(CoordinatorLayout coordinatorLayout, V view) {
            this.parent = coordinatorLayout;
            this.target = view;
        }
    }
}
