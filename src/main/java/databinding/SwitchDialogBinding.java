/*
 * Holds the views of a dialog with cancel and disconnect buttons, a text view and a plain View
 * named paint, under a ConstraintLayout root.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SwitchDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton cancel;
    public final AppCompatButton disconnect;
    public final View paint;
    public final TextView text;

    /**
     * No view is looked up or null-checked here; the caller supplies all five.
     */
    public SwitchDialogBinding(ConstraintLayout root, AppCompatButton cancel, AppCompatButton disconnect, View paint, TextView text) {
        this.root = root;
        this.cancel = cancel;
        this.disconnect = disconnect;
        this.paint = paint;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
