package app.ads;

import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class RewardedPaidListener implements f7.l_2 {
    public final h7.a_2 rewarded;
    public final String place;
    public final NewInfo info;
    public final boolean isVpn;
    public final String ip;

    public RewardedPaidListener(h7.a_2 rewarded, String place, NewInfo info, boolean isVpn, String ip) {
        this.rewarded = rewarded;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void a(f7.f_2 adValue) {
        SpeedAds.instance.reportAdValue(adValue, rewarded.a(), place, info.getIdXX());
        // The value is always reported; it is uploaded only if a VPN was connected when this
        // listener was constructed.
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
