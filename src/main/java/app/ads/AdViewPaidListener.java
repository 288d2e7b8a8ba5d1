/*
 * Forwards each paid event of a banner AdView to SpeedAds. The value is always reported with the
 * banner's response info, the place and the info's id. It is also uploaded with the stored ip when
 * the VPN was connected at the moment BannerAdCallback built this listener.
 */
package app.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class AdViewPaidListener implements OnPaidEventListener {
    public final AdView adView;
    public final String place;
    public final NewInfo info;
    /**
     * Snapshot taken when the listener is built, so a later VPN change does not alter uploads for
     * this ad.
     */
    public final boolean isVpn;
    public final String ip;

    public AdViewPaidListener(AdView adView, String place, NewInfo info, boolean isVpn, String ip) {
        this.adView = adView;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        SpeedAds.instance.reportAdValue(adValue, adView.getResponseInfo(), place, info.getIdXX());
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
