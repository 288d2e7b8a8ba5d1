/*
 * Shared click handler for the ok button. It walks from the view's context up to the hosting
 * Activity and calls finishAffinity, which finishes the activities below it in the same task.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public final class AttentionOkListener implements View.OnClickListener {

    public static final AttentionOkListener INSTANCE = new AttentionOkListener();

    @Override
    public final void onClick(View view) {
        // The dialog cannot be cancelled, so ok closes the screen that showed it, and the app with it.
        Context context = view.getContext();
        // A view's context can be a ContextWrapper around the Activity, so base contexts are
        // unwrapped until an Activity or a non-wrapper is reached. If no Activity is found, the
        // click does nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
