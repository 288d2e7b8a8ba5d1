/*
 * Holds the retry dialog's root, its cancel and retry buttons, and the paint view. It has no
 * inflate or bind, so the caller passes in views it has already found; nothing here checks them
 * for null.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogLayoutRetryBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppCompatButton cancel;
    public final View paint;
    public final AppCompatButton retry;

    public DialogLayoutRetryBinding(ConstraintLayout root, AppCompatButton cancel, View paint, AppCompatButton retry) {
        this.root = root;
        this.cancel = cancel;
        this.paint = paint;
        this.retry = retry;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
