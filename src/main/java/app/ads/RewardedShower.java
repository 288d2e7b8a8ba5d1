/*
 * Holder that shows a loaded AppOpenAd on an activity after attaching a RewardedCallback that
 * carries the caller's close listener.
 */
package app.ads;

import adholder.RewardedAdHolder;
import android.app.Activity;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixtebex.data.NewInfo;
import listener.FinishCallback;

public final class RewardedShower extends RewardedAdHolder<AppOpenAd> {
    public final String place;
    public final NewInfo info;
    public final AppOpenAd rewarded;

    public RewardedShower(String place, NewInfo info, AppOpenAd rewarded) {
        super();
        this.place = place;
        this.info = info;
        this.rewarded = rewarded;
    }

    @Override
    public final void showAd(Activity activity, FinishCallback closeListener) {
        AppOpenAd currentAd = this.ad;
        if (currentAd != null) {
            // Set before show so that the impression and closing events are not missed.
            currentAd.setFullScreenContentCallback(new RewardedCallback(closeListener, place, info, rewarded));
        }

        AppOpenAd adToShow = this.ad;
        if (adToShow != null) {
            adToShow.show(activity);
        } else {
            // With no held ad there is nothing to show, so the close listener finishes
            // immediately.
            closeListener.onFinished();
        }
    }
}
