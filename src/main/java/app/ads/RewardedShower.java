package app.ads;

import adholder.RewardedAdHolder;
import android.app.Activity;
import com.ixtebex.data.NewInfo;
import listener.FinishCallback;

public final class RewardedShower extends RewardedAdHolder<h7.a_2> {
    public final String place;
    public final NewInfo info;
    public final h7.a_2 rewarded;

    public RewardedShower(String place, NewInfo info, h7.a_2 rewarded) {
        super();
        this.place = place;
        this.info = info;
        this.rewarded = rewarded;
    }

    @Override
    public final void showAd(Activity activity, FinishCallback closeListener) {
        h7.a_2 currentAd = (h7.a_2) this.ad;
        if (currentAd != null) {
            // The callback goes on before showing, so events raised during display reach it.
            currentAd.b(new RewardedCallback(closeListener, place, info, rewarded));
        }

        h7.a_2 adToShow = (h7.a_2) this.ad;
        if (adToShow != null) {
            adToShow.d(activity);
        } else {
            // Without a held ad, finish right away so the caller does not wait forever.
            closeListener.finish();
        }
    }
}
