/*
 * Holder that shows a loaded interstitial on an activity, attaching an InterstitialCallback that
 * carries the caller's close listener before calling show.
 */
package app.ads;

import adholder.InterstitialAdHolder;
import android.app.Activity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtebex.data.NewInfo;
import listener.FinishCallback;

public final class InterstitialShower extends InterstitialAdHolder<InterstitialAd> {
    public final String place;
    public final NewInfo info;
    public final InterstitialAd interstitial;

    public InterstitialShower(String place, NewInfo info, InterstitialAd interstitial) {
        super();
        this.place = place;
        this.info = info;
        this.interstitial = interstitial;
    }

    @Override
    public final void showAd(Activity activity, FinishCallback closeListener) {
        InterstitialAd currentAd = this.ad;
        if (currentAd != null) {
            // The callback must be set before show so that impression, dismiss and show-failure
            // events reach SpeedAds and the close listener.
            currentAd.setFullScreenContentCallback(new InterstitialCallback(closeListener, place, info, interstitial));
        }

        InterstitialAd adToShow = this.ad;
        if (adToShow != null) {
            adToShow.show(activity);
        } else {
            // With no ad held, the close listener is finished at once so the caller's flow still
            // continues.
            closeListener.onFinished();
        }
    }
}
