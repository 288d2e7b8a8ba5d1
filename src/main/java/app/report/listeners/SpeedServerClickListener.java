/*
 * Click handler on the main screen that starts the speed server screen when canToggleVpn allows
 * it, and otherwise does nothing.
 */
package app.report.listeners;

import android.content.Intent;
import android.view.View;

import com.ixtebex.solmelix.ui.MainActivity;
import com.ixtebex.solmelix.ui.SpeedServerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedServerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The check runs on every click, so the same button may work or do nothing depending on
        // the activity's state at that moment.
        if (activity.canToggleVpn()) {
            activity.startActivity(new Intent(activity, SpeedServerActivity.class));
        }
    }

    public SpeedServerClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
