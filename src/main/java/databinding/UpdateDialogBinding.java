/*
 * Holds the views of a dialog with title and text views and cancel and ok buttons under a
 * ConstraintLayout root, stored as the caller passes them.
 */
package databinding;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UpdateDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton cancel;
    public final AppCompatButton ok;
    public final TextView text;
    public final TextView title;

    public UpdateDialogBinding(ConstraintLayout root, AppCompatButton cancel, AppCompatButton ok, TextView text, TextView title) {
        this.root = root;
        this.cancel = cancel;
        this.ok = ok;
        this.text = text;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
