/*
 * Holds the views of a dialog with cancel and disconnect buttons under a ConstraintLayout root,
 * stored as the caller passes them.
 */
package databinding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ReconnectDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton cancel;
    public final AppCompatButton disconnect;

    public ReconnectDialogBinding(ConstraintLayout root, AppCompatButton cancel, AppCompatButton disconnect) {
        this.root = root;
        this.cancel = cancel;
        this.disconnect = disconnect;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
