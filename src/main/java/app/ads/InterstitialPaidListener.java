package app.ads;

import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class InterstitialPaidListener implements f7.l_2 {
    public final p7.a_2 interstitial;
    public final String place;
    public final NewInfo info;
    public final boolean isVpn;
    public final String ip;

    public InterstitialPaidListener(p7.a_2 interstitial, String place, NewInfo info, boolean isVpn, String ip) {
        this.interstitial = interstitial;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void a(f7.f_2 adValue) {
        SpeedAds.instance.reportAdValue(adValue, interstitial.a(), place, info.getIdXX());
        // The report always runs; the upload runs only when a VPN was connected at the time this
        // listener was created.
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
