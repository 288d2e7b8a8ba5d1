/*
 * Full-screen callback for a shown interstitial. The impression is tracked through SpeedAds with
 * the ad's response info. The close listener is finished both when showing fails and when the user
 * dismisses the ad, so the caller continues either way.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import listener.FinishCallback;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final FinishCallback closeListener;
    public final String place;
    public final NewInfo info;
    public final InterstitialAd interstitial;

    public InterstitialCallback(FinishCallback closeListener, String place, NewInfo info, InterstitialAd interstitial) {
        super();
        this.closeListener = closeListener;
        this.place = place;
        this.info = info;
        this.interstitial = interstitial;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Finishing here as well keeps the caller from waiting when the ad never appears.
        closeListener.onFinished();
    }

    @Override
    public final void onAdImpression() {
        SpeedAds.instance.trackImpression(place, info, interstitial.getResponseInfo());
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        closeListener.onFinished();
    }
}
