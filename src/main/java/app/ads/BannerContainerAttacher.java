/*
 * Holder that places a loaded banner into a given container, first emptying whatever parent the
 * held banner currently sits in.
 */
package app.ads;

import adholder.BannerAdHolder;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;

public final class BannerContainerAttacher extends BannerAdHolder<AdView> {
    public final AdView adView;

    public BannerContainerAttacher(AdView adView) {
        super();
        this.adView = adView;
    }

    @Override
    public final void attachTo(ViewGroup container) {
        // Clear the old parent of the held banner before adding the new one
        AdView currentAd = this.ad;
        // A View can have only one parent, so addView would throw while the banner is still
        // attached; removeAllViews clears every child of that old parent, not just the banner.
        if (currentAd != null && currentAd.getParent() != null) {
            ViewGroup viewParent = (ViewGroup) currentAd.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();
            }
        }
        container.addView(adView);
    }
}
