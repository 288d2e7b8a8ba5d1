/*
 * Animator listener that, on each repeat of the main screen's lottie animation, raises the minimum
 * frame to 24 so later loops skip the opening frames. The other callbacks do nothing. A null
 * binding throws UninitializedPropertyAccessException.
 */
package app.report.listeners;

import android.animation.Animator;

import com.ixtebex.solmelix.ui.MainActivity;

import databinding.ActivityMainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectAnimRepeatListener implements Animator.AnimatorListener {
    public final MainActivity activity;

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                ActivityMainBinding binding = activity.binding;
                if (binding != null) {
                    // Setting the same minimum on every repeat changes nothing after the first
                    // time, so frames 0 to 23 are not replayed after the first loop.
                    binding.lottie.setMinFrame(24);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }

    public ConnectAnimRepeatListener(MainActivity activity) {
        this.activity = activity;
    }
}
