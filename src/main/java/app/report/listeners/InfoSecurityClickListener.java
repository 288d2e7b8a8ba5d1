/*
 * One click handler class shared by two owners: type chooses the behaviour and target holds the
 * owning object. Either branch ends its owner. The report screen finishes after starting the
 * security screen, and the update dialog is dismissed.
 */
package app.report.listeners;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import app.dialogs.UpdateDialog;

import com.ixtebex.solmelix.ui.InformationActivity;
import com.ixtebex.solmelix.ui.NetworkSecurityActivity;

import kotlin.jvm.internal.Intrinsics;

public final class InfoSecurityClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    // type 0 opens the network security screen, any other type closes the update dialog
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                {
                    // target must be an InformationActivity for type 0 and an UpdateDialog for any
                    // other type. A mismatch fails with ClassCastException when the view is
                    // clicked.
                    InformationActivity activity = (InformationActivity) target;
                    int i = InformationActivity.DEFAULT_ZERO;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The event is logged and the next screen is started before finish is called,
                    // so the report screen closes behind the new one.
                    Analytics.getInstance().logEvent("SpeedTestRpt_Sec", null);
                    activity.startActivity(new Intent(activity, NetworkSecurityActivity.class));
                    activity.finish();
                    return;
                }
            default:
                {
                    UpdateDialog updateDialog = (UpdateDialog) target;
                    int i = UpdateDialog.DEFAULT;
                    Intrinsics.checkNotNullParameter(updateDialog, "this$0");
                    updateDialog.dismiss();
                    return;
                }
        }
    }

    public InfoSecurityClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
