/*
 * Lets a native ad be shown through GroupAd: showIn passes the container to the subclass's
 * bindView.
 */
package adholder;

import ads.GroupAd;
import android.view.ViewGroup;

public abstract class NativeAdHolder<T> extends AdHolder<T> implements GroupAd {
    public abstract void bindView(ViewGroup adView);

    @Override
    public void showIn(ViewGroup container) {
        bindView(container);
    }
}
