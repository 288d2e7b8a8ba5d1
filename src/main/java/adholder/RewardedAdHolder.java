/*
 * Adapts a rewarded holder to ShowableAd. show forwards the activity and the close listener
 * unchanged to the subclass's showAd.
 */
package adholder;

import ads.ShowableAd;
import android.app.Activity;
import listener.FinishCallback;

public abstract class RewardedAdHolder<T> extends AdHolder<T> implements ShowableAd {
    public abstract void showAd(Activity activity, FinishCallback closeListener);

    @Override
    public void show(Activity activity, FinishCallback closeListener) {
        showAd(activity, closeListener);
    }
}
