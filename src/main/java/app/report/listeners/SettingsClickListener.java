/*
 * Click handler on the main screen that opens the settings screen only when canToggleVpn returns
 * true; otherwise the click is ignored.
 */
package app.report.listeners;

import android.content.Intent;
import android.view.View;

import com.ixtebex.solmelix.ui.MainActivity;
import com.ixtebex.solmelix.ui.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Unlike the security and IP handlers, this handler logs no analytics event.
        if (activity.canToggleVpn()) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
