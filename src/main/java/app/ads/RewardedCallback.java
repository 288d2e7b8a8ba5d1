/*
 * Full-screen callback for a shown AppOpenAd held as rewarded. Its impression is tracked through
 * SpeedAds. The close listener is finished on dismissal and on show failure alike, so the caller's
 * flow resumes in both cases.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import listener.FinishCallback;

public final class RewardedCallback extends FullScreenContentCallback {
    public final FinishCallback closeListener;
    public final String place;
    public final NewInfo info;
    public final AppOpenAd rewarded;

    public RewardedCallback(FinishCallback closeListener, String place, NewInfo info, AppOpenAd rewarded) {
        super();
        this.closeListener = closeListener;
        this.place = place;
        this.info = info;
        this.rewarded = rewarded;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Without this call, a failed show would never reach the close listener.
        closeListener.onFinished();
    }

    @Override
    public final void onAdImpression() {
        SpeedAds.instance.trackImpression(place, info, rewarded.getResponseInfo());
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        closeListener.onFinished();
    }
}
