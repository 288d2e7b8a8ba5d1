/*
 * On click, clears the target server's smart flag, so it is already false when the VPN callback
 * then runs, and dismisses the dialog.
 */
package app.dialogs;

import android.view.View;

public final class SwitchConfirmListener implements View.OnClickListener {

    public final SwitchDialog dialog;

    public SwitchConfirmListener(SwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SwitchDialog dialog = this.dialog;
        dialog.targetServer.setSmart(false);
        dialog.vpnController.invoke();
        dialog.dismiss();
    }
}
