package app.ads;

import androidx.fragment.app.t_2;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import listener.FinishCallback;

public final class InterstitialCallback extends t_2 {
    public final FinishCallback closeListener;
    public final String place;
    public final NewInfo info;
    public final p7.a_2 interstitial;

    public InterstitialCallback(FinishCallback closeListener, String place, NewInfo info, p7.a_2 interstitial) {
        super();
        this.closeListener = closeListener;
        this.place = place;
        this.info = info;
        this.interstitial = interstitial;
    }

    /**
     * Both this and m() call finish, so the caller resumes on either path; only l() records an
     * impression.
     */
    @Override
    public final void o(f7.a_2 adError) {
        closeListener.finish();
    }

    @Override
    public final void l() {
        SpeedAds.instance.trackImpression(place, info, interstitial.a());
    }

    @Override
    public final void m() {
        closeListener.finish();
    }
}
