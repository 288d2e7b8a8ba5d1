/*
 * Dialog fragment that ends its hosting activity with a result built from a completion callback.
 */
package app.errors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.facebook.FacebookException;

public class FlowPair extends DialogFragment {
    public static final int CODE = 0;

    public void onDialogComplete(Bundle values, FacebookException error) {
        Activity activity = getActivity();
        // If the fragment is detached there is no activity, and the result is dropped.
        if (activity == null) {
            return;
        }
        Intent result = new Intent();
        if (values != null) {
            result.putExtras(values);
        }
        // Any non-null error gives RESULT_CANCELED, even when values were supplied; those values
        // are still attached as extras.
        activity.setResult(error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        activity.finish();
    }
}
