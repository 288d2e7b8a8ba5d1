package app.ads;

import androidx.fragment.app.t_2;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import listener.FinishCallback;

public final class RewardedCallback extends t_2 {
    public final FinishCallback closeListener;
    public final String place;
    public final NewInfo info;
    public final h7.a_2 rewarded;

    public RewardedCallback(FinishCallback closeListener, String place, NewInfo info, h7.a_2 rewarded) {
        super();
        this.closeListener = closeListener;
        this.place = place;
        this.info = info;
        this.rewarded = rewarded;
    }

    @Override
    public final void o(f7.a_2 adError) {
        // This and m() both call finish, so the caller resumes on either path; only l() tracks an
        // impression.
        closeListener.finish();
    }

    @Override
    public final void l() {
        SpeedAds.instance.trackImpression(place, info, rewarded.a());
    }

    @Override
    public final void m() {
        closeListener.finish();
    }
}
