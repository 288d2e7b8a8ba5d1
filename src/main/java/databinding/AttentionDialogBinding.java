/*
 * Holds an attention dialog's root and its ok button. Unlike the activity bindings it has no
 * inflate or bind, so the caller constructs it with views it already has.
 */
package databinding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AttentionDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton ok;

    public AttentionDialogBinding(ConstraintLayout root, AppCompatButton ok) {
        this.root = root;
        this.ok = ok;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
