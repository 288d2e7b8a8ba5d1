/*
 * Click handler class shared by the report screen and the update dialog: type picks the branch and
 * target is cast to the matching owner. The report branch makes sure a server is selected through
 * ResponseCManger, then closes the screen. The dialog branch sends a VIEW intent for the app's
 * store details page and closes the dialog only when the dialog info is not enabled.
 */
package app.report.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;

import app.dialogs.UpdateDialog;

import com.ixtebex.data.KzkBean;
import com.ixtebex.solmelix.ui.InformationActivity;
import com.ixtebex.solmelix.utils_v.ResponseCManger;

import kotlin.jvm.internal.Intrinsics;

public final class VpnClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    // type 0 selects a server from the report screen, any other type opens the store page from the update dialog
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                {
                    InformationActivity activity = (InformationActivity) target;
                    int i = InformationActivity.DEFAULT_ZERO;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Analytics.getInstance().logEvent("SpeedTestRpt_VPN", null);
                    ResponseCManger responseCManger = ResponseCManger.INSTANCE;
                    // An existing selection is kept. Otherwise pickSmartBean supplies one; if that
                    // also returns null, nothing is selected but the screen still finishes.
                    KzkBean server = (KzkBean) ResponseCManger.selectedBean.getValue();
                    if (server == null) {
                        server = responseCManger.pickSmartBean();
                    }
                    if (server != null) {
                        responseCManger.selectBean(server);
                    }
                    activity.finish();
                    return;
                }
            default:
                {
                    UpdateDialog updateDialog = (UpdateDialog) target;
                    int i = UpdateDialog.DEFAULT;
                    Intrinsics.checkNotNullParameter(updateDialog, "this$0");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    StringBuilder b = new StringBuilder("https://play.google.com/store/apps/details?id=");
                    // The page address is the fixed details prefix followed by getNewName from the
                    // dialog info, appended without escaping.
                    b.append(updateDialog.dialogInfo.getNewName());
                    intent.setData(Uri.parse(b.toString()));
                    // resolveActivity returns null when no installed app handles the VIEW intent,
                    // and in that case startActivity is skipped rather than throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(updateDialog.context.getPackageManager()) != null) {
                        updateDialog.context.startActivity(intent);
                    }
                    // When getEnable is true the dialog stays open after the store page is
                    // launched; otherwise it is dismissed.
                    if (!updateDialog.dialogInfo.getEnable()) {
                        updateDialog.dismiss();
                    }
                    return;
                }
        }
    }

    public VpnClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
