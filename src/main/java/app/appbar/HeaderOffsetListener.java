package app.appbar;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import drawables.ProgressDrawable;

import java.util.Objects;

/**
 * Passes each animated progress value to the given drawable. When the app bar's status bar foreground is a
 * ProgressDrawable, it gets the same value.
 */
public final class HeaderOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final ProgressDrawable offsetListener;

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values, or this cast fails.
        float floatValue = (Float) animator.getAnimatedValue();
        this.offsetListener.setProgress(floatValue);
        Drawable drawable = this.appBarLayout.getStatusBarForeground();
        if (drawable instanceof ProgressDrawable) {
            ((ProgressDrawable) drawable).setProgress(floatValue);
        }
        Objects.requireNonNull(this.appBarLayout);
    }

    public HeaderOffsetListener(AppBarLayout appBarLayout, ProgressDrawable offsetListener) {
        this.appBarLayout = appBarLayout;
        this.offsetListener = offsetListener;
    }
}
