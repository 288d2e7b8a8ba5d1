package app.appbar;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.Objects;

/**
 * Passes each animated progress value to the given drawable. When the app bar's status bar foreground is a
 * MaterialShapeDrawable, it gets the same elevation.
 */
public final class HeaderOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final MaterialShapeDrawable liftDrawable;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails.
        float floatValue = (Float) animator.getAnimatedValue();
        this.liftDrawable.setElevation(floatValue);
        Drawable drawable = this.appBarLayout.getStatusBarForeground();
        if (drawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) drawable).setElevation(floatValue);
        }
        Objects.requireNonNull(this.appBarLayout);
    }

    public HeaderOffsetListener(AppBarLayout appBarLayout, MaterialShapeDrawable liftDrawable) {
        this.appBarLayout = appBarLayout;
        this.liftDrawable = liftDrawable;
    }
}
