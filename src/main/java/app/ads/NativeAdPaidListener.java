package app.ads;

import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class NativeAdPaidListener implements f7.l_2 {
    public final t7.b_2 nativeAd;
    public final String place;
    public final NewInfo info;
    public final boolean isVpn;
    public final String ip;

    public NativeAdPaidListener(t7.b_2 nativeAd, String place, NewInfo info, boolean isVpn, String ip) {
        this.nativeAd = nativeAd;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void a(f7.f_2 adValue) {
        SpeedAds.instance.reportAdValue(adValue, nativeAd.f(), place, info.getIdXX());
        // The value is always reported first; it is uploaded only if a VPN was connected when this
        // listener was built.
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
