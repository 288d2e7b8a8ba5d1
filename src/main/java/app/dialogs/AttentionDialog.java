/*
 * Builds a modal attention dialog: inflateBinding inflates the layout and checks that its ok, text
 * and title views exist, and setupListeners casts getBinding() back to that binding type to wire
 * the ok button. Outside touches and the back key are both ignored, so the ok button's listener is
 * the only control shown here.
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

import base.BaseDialog;
import databinding.AttentionDialogBinding;

public final class AttentionDialog extends BaseDialog {
    public static final int DEFAULT = 0;

    // Binds the inflated layout, failing if a required child view is missing.
    @Override
    public final ViewBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_att, null, false);
        // id is advanced before each lookup, so if text is missing the exception names R.id.text.
        int id = R.id.ok;
        AppCompatButton ok = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.ok);
        if (ok != null) {
            id = R.id.text;
            // Presence check only; text and title are not kept in the binding.
            if ((TextView) ViewBindings.findChildViewById(view, R.id.text) != null) {
                id = R.id.title;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.title) != null) {
                    return new AttentionDialogBinding((ConstraintLayout) view, ok);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public AttentionDialog(Context context) {
        super(context);
    }

    @Override
    public final void setupListeners() {
        setCanceledOnTouchOutside(false);
        AttentionDialogBinding binding = (AttentionDialogBinding)getBinding();
        binding.ok.setOnClickListener(AttentionOkListener.INSTANCE);
    }

    /**
     * Empty override swallows the back key instead of cancelling.
     */
    @Override
    public final void onBackPressed() {
    }
}
