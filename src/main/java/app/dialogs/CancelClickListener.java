/*
 * Click listener that dismisses the ReconnectDialog it was given; ReconnectDialog attaches one to
 * its cancel button.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * {@link ReconnectDialog} 的取消.
 */
public final class CancelClickListener implements View.OnClickListener {

    public final ReconnectDialog dialog;

    public CancelClickListener(ReconnectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
