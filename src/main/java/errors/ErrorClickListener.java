/*
 * Click listener that sends a back press to the given activity when type is 1; for any other type
 * the click does nothing.
 */
package errors;

import android.app.Activity;
import android.view.View;

public final class ErrorClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int type;

    public ErrorClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (type == 1) {
            activity.onBackPressed();
        }
    }
}
