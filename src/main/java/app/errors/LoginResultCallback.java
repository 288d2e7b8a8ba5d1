/*
 * Handles a browser dialog's completion by returning its result bundle to the activity hosting the
 * FlowPair, marked RESULT_OK, and then finishing that activity.
 */
package app.errors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookException;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultCallback implements BrowserDialog.CompletionListener {
    public final FlowPair fragment;

    public LoginResultCallback(FlowPair oAuthDialog) {
        this.fragment = oAuthDialog;
    }

    @Override
    public final void onComplete(Bundle bundle, FacebookException facebookException) {
        Fragment owner = this.fragment;
        int code = FlowPair.CODE;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Activity activity = owner.getActivity();
        // With no activity, as when the fragment is detached, no result is set and nothing is
        // finished.
        if (activity != null) {
            // Returns the dialog's values to the calling activity and closes it
            Intent intent = new Intent();
            // A null bundle becomes an empty one, so the intent then carries no extras.
            intent.putExtras(bundle == null ? new Bundle() : bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
