/*
 * Dialog offering to cancel or disconnect: inflateBinding requires cancel, disconnect and text
 * views in the reconnect layout, and setupListeners uses the resulting binding to make cancel
 * dismiss the dialog and to hand the disconnect button, together with this dialog, to
 * DialogRefreshListener.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtebex.solmelix.R;
import com.ixtebex.solmelix.ui.dialog.DialogRefreshListener;

import base.BaseDialog;
import databinding.ReconnectDialogBinding;

public final class ReconnectDialog extends BaseDialog {

    /**
     * Reads getBinding() twice with a cast, so it depends on inflateBinding having produced a
     * ReconnectDialogBinding.
     */
    @Override
    public final void setupListeners() {
        ((ReconnectDialogBinding) this.getBinding()).cancel.setOnClickListener(new CancelClickListener(this));
        ((ReconnectDialogBinding) this.getBinding()).disconnect.setOnClickListener(new DialogRefreshListener(this));
    }

    // Binds the inflated layout, failing if a required child view is missing.
    @Override
    public final ViewBinding inflateBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_layout_reconnect, null, false);
        // id tracks the view being looked up, so a missing disconnect button yields an exception
        // naming R.id.disconnect.
        int id = R.id.cancel;
        AppCompatButton cancel = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cancel);
        if (cancel != null) {
            id = R.id.disconnect;
            AppCompatButton disconnect = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.disconnect);
            if (disconnect != null) {
                id = R.id.text;
                // text is required but not passed to the binding, which keeps only the root and
                // both buttons.
                if ((TextView) ViewBindings.findChildViewById(view, R.id.text) != null) {
                    return new ReconnectDialogBinding((ConstraintLayout) view, cancel, disconnect);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ReconnectDialog(Context context) {
        super(context);
    }
}
