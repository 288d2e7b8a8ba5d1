/*
 * Shows update information from a DialogInfo: setupListeners copies its title and body into the
 * views built by inflateBinding and attaches click listeners to the cancel and ok buttons. When
 * getEnable() is true the cancel button is hidden and back presses are ignored, so ok remains the
 * only button shown; otherwise back falls through to the base class.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtebex.data.DialogInfo;
import com.ixtebex.solmelix.R;

import app.report.listeners.InfoSecurityClickListener;
import app.report.listeners.VpnClickListener;
import base.BaseDialog;
import databinding.UpdateDialogBinding;

/**
 * update dialog
 */
public final class UpdateDialog extends BaseDialog {
    public static final int DEFAULT = 0;
    public final Context context;
    /**
     * Supplies title, body and the getEnable() flag read both in setupListeners and on each back
     * press.
     */
    public final DialogInfo dialogInfo;

    // Binds the inflated layout, failing if a required child view is missing.
    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_up, null, false);
        // id advances before each lookup, so the exception names the first of cancel, ok, text and
        // title that is missing.
        int id = R.id.cancel;
        AppCompatButton cancel = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.cancel);
        if (cancel != null) {
            id = R.id.ok;
            AppCompatButton ok = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.ok);
            if (ok != null) {
                id = R.id.text;
                TextView text = (TextView) ViewBindings.findChildViewById(view, R.id.text);
                if (text != null) {
                    id = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                    if (title != null) {
                        return new UpdateDialogBinding((ConstraintLayout) view, cancel, ok, text, title);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public UpdateDialog(Context context, DialogInfo dialogInfo) {
        super(context);
        this.context = context;
        this.dialogInfo = dialogInfo;
    }

    @Override
    public final void setupListeners() {
        ((UpdateDialogBinding) getBinding()).text.setText(dialogInfo.getNewBody());
        ((UpdateDialogBinding) getBinding()).title.setText(dialogInfo.getNewTitle());
        // Only hides the button; its listener below is still attached.
        if (dialogInfo.getEnable()) {
            ((UpdateDialogBinding) getBinding()).cancel.setVisibility(View.GONE);
        }
        ((UpdateDialogBinding) getBinding()).cancel.setOnClickListener(new InfoSecurityClickListener(this, 1));
        ((UpdateDialogBinding) getBinding()).ok.setOnClickListener(new VpnClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        // Read on every press, so the choice follows whatever getEnable() returns at that moment.
        if (!this.dialogInfo.getEnable()) {
            super.onBackPressed();
        }

    }
}
