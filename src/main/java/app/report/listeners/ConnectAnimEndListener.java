/*
 * Animator listener that acts when the main screen's lottie animation ends: it unregisters itself
 * and opens the report screen with the Connected report type. The start, repeat and cancel
 * callbacks do nothing.
 */
package app.report.listeners;

import android.animation.Animator;

import com.ixtebex.solmelix.ui.MainActivity;
import com.ixtebex.solmelix.ui.SpeedReportActivity;

import databinding.ActivityMainBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectAnimEndListener implements Animator.AnimatorListener {
    public final MainActivity activity;

    @Override
    public final void onAnimationEnd(Animator animation) {
        ActivityMainBinding binding = activity.binding;
        if (binding != null) {
            // Removing the listener first means a later end of the same animation does not open
            // the report a second time.
            binding.lottie.removeAnimatorListener(this);
            activity.openReport(SpeedReportActivity.ReportType.Connected);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public ConnectAnimEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
