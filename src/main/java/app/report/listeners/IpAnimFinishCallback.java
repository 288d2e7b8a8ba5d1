/*
 * Completion callback for the IP animation screen. It always finishes that screen, and it first
 * opens the information screen only when the activity's isReady flag is set.
 */
package app.report.listeners;

import android.content.Intent;

import listener.FinishCallback;

import com.ixtebex.solmelix.ui.InformationActivity;
import com.ixtebex.solmelix.ui.IpAnimActivity;

public final class IpAnimFinishCallback implements FinishCallback {
    public final IpAnimActivity ipAnimActivity;

    @Override
    public final void onFinished() {
        IpAnimActivity activity = ipAnimActivity;
        int i = IpAnimActivity.DEFAULT_ZERO;
        // When the screen is not ready it closes without opening the next one.
        if (!activity.isReady) {
            activity.finish();
            return;
        }
        activity.startActivity(new Intent(activity, InformationActivity.class));
        activity.finish();
    }

    public IpAnimFinishCallback(IpAnimActivity activity) {
        ipAnimActivity = activity;
    }
}
