/*
 * Shows a retry dialog with cancel and retry buttons. inflateBinding inflates the layout and
 * checks its child views in order. setupListeners wires cancel to a SimpleDialogCancelListener
 * holding this dialog and wires retry to onRetryClick, which starts forceDisconnect on the IO
 * dispatcher and closes the dialog.
 */
package com.ixtebex.solmelix.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtebex.solmelix.R;

import base.BaseDialog;

import androidx.viewbinding.ViewBinding;

import kotlin.coroutines.EmptyCoroutineContext;

import databinding.DialogLayoutRetryBinding;

import app.dialogs.SimpleDialogCancelListener;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import views.ViewFinder;

public final class DialogRetry extends BaseDialog {
    public DialogRetry(Context context) {
        super(context);}

    @Override
    public final ViewBinding inflateBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_layout_retry, null, false);
        // i2 holds the id being looked up, so the exception below can name the first missing view.
        // image and text must exist, even though the binding keeps only the root, cancel, paint
        // and retry.
        int i2 = R.id.cancel;
        AppCompatButton button = (AppCompatButton) ViewFinder.findChildViewById(inflate, i2);
        if (button != null) {
            i2 = R.id.image;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, i2);
            if (imageView != null) {
                i2 = R.id.paint;
                View view = ViewFinder.findChildViewById(inflate, i2);
                if (view != null) {
                    i2 = R.id.retry;
                    AppCompatButton button2 = (AppCompatButton) ViewFinder.findChildViewById(inflate, i2);
                    if (button2 != null) {
                        i2 = R.id.text;
                        TextView textView = (TextView) ViewFinder.findChildViewById(inflate, i2);
                        if (textView != null) {
                            return new DialogLayoutRetryBinding((ConstraintLayout) inflate, button, view, button2);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with i2 still holding that view's id.
        String resourceName = inflate.getResources().getResourceName(i2);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Both casts assume getBinding returns the DialogLayoutRetryBinding built by inflateBinding.
     */
    @Override
    public final void setupListeners() {
        ((DialogLayoutRetryBinding) getBinding()).cancel.setOnClickListener(new SimpleDialogCancelListener(this));
        ((DialogLayoutRetryBinding) getBinding()).retry.setOnClickListener(v -> onRetryClick(this));
    }
    public static void onRetryClick(DialogRetry retryDialog) {
        // The launch is not awaited, so the dialog is dismissed while forceDisconnect may still be
        // running in a scope that nothing else holds.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ForceDisconnectKt.forceDisconnect(c));
        retryDialog.dismiss();
    }
}
