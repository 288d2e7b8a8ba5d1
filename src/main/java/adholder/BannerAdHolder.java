/*
 * Lets a banner ad be shown through GroupAd: showIn hands the container to the subclass's
 * attachTo.
 */
package adholder;

import ads.GroupAd;
import android.view.ViewGroup;

public abstract class BannerAdHolder<T> extends AdHolder<T> implements GroupAd {
    public abstract void attachTo(ViewGroup container);

    @Override
    public void showIn(ViewGroup container) {
        attachTo(container);
    }
}
