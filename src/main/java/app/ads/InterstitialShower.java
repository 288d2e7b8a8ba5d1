package app.ads;

import adholder.InterstitialAdHolder;
import android.app.Activity;
import com.ixtebex.data.NewInfo;
import listener.FinishCallback;

public final class InterstitialShower extends InterstitialAdHolder<p7.a_2> {
    public final String place;
    public final NewInfo info;
    public final p7.a_2 interstitial;

    public InterstitialShower(String place, NewInfo info, p7.a_2 interstitial) {
        super();
        this.place = place;
        this.info = info;
        this.interstitial = interstitial;
    }

    @Override
    public final void showAd(Activity activity, FinishCallback closeListener) {
        p7.a_2 currentAd = (p7.a_2) this.ad;
        // The callback is set before showing, so events raised during display reach it.
        if (currentAd != null) {
            currentAd.c(new InterstitialCallback(closeListener, place, info, interstitial));
        }

        p7.a_2 adToShow = (p7.a_2) this.ad;
        if (adToShow != null) {
            adToShow.f(activity);
        } else {
            // With no ad held, finish at once so the caller is not left waiting.
            closeListener.finish();
        }
    }
}
