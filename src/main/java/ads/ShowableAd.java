/*
 * Shows an ad from an Activity and passes along a listener for when it finishes.
 */
package ads;

import android.app.Activity;
import listener.FinishCallback;

public interface ShowableAd {
    void show(Activity activity, FinishCallback listener);
}
