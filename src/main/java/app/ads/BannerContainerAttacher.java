package app.ads;

import adholder.BannerAdHolder;
import android.view.ViewGroup;

public final class BannerContainerAttacher extends BannerAdHolder<f7.g_2> {
    public final f7.g_2 adView;

    public BannerContainerAttacher(f7.g_2 adView) {
        super();
        this.adView = adView;
    }

    @Override
    public final void attachTo(ViewGroup container) {
        // Clear the old parent of the held banner before adding the new one
        f7.g_2 currentAd = this.ad;
        if (currentAd != null && currentAd.getParent() != null) {
            ViewGroup viewParent = (ViewGroup) currentAd.getParent();
            if (viewParent != null) {
                // This empties the whole old parent, including any other children; addView below
                // throws if the banner still has a parent.
                viewParent.removeAllViews();
            }
        }
        container.addView(adView);
    }
}
