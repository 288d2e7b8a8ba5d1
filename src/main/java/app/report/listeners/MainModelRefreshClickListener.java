/*
 * Refresh click handler with the same body as the plain connect handler: it calls connect on the
 * main screen's model, passing the activity.
 */
package app.report.listeners;

import android.view.View;

import com.ixtebex.solmelix.ui.MainActivity;
import com.ixtebex.solmelix.ui.MainModel;

import kotlin.jvm.internal.Intrinsics;

public final class MainModelRefreshClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        int i = MainActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // model is read when the view is clicked, not when the listener is built. The listener can
        // therefore be created before the model exists, and only a click made while it is still
        // unset throws.
        MainModel model = activity.model;
        if (model != null) {
            model.connect(activity);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
    }

    public MainModelRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
