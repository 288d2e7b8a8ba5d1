/*
 * Click listener that dismisses the DialogRetry it was constructed with, reaching dismiss through
 * the Dialog type.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

import com.ixtebex.solmelix.ui.dialog.DialogRetry;

/**
 *  {@link DialogRetry} 的取消 .
 */
public final class SimpleDialogCancelListener implements View.OnClickListener {

    public final DialogRetry dialog;

    public SimpleDialogCancelListener(DialogRetry dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Nothing else runs; the click only closes the dialog.
        Dialog dialog = this.dialog;
        dialog.dismiss();
    }
}
