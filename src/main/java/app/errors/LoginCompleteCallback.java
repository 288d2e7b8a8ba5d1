/*
 * Passes a browser dialog's result bundle and any error, unchanged, to the FlowPair given at
 * construction by calling its onDialogComplete.
 */
package app.errors;

import android.os.Bundle;

import com.facebook.FacebookException;

import kotlin.jvm.internal.Intrinsics;

public final class LoginCompleteCallback implements BrowserDialog.CompletionListener {
    public final FlowPair fragment;

    public LoginCompleteCallback(FlowPair oAuthDialog) {
        this.fragment = oAuthDialog;
    }

    @Override
    public final void onComplete(Bundle bundle, FacebookException facebookException) {
        FlowPair owner = this.fragment;
        int code = FlowPair.CODE;
        // A null FlowPair fails this check when the callback fires, not at construction.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.onDialogComplete(bundle, facebookException);
    }
}
