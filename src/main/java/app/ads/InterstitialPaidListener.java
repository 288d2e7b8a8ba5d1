/*
 * Paid-event listener for an interstitial. Every AdValue is reported with the interstitial's
 * response info, the place and the info's id. It is also uploaded with the stored ip, but only if
 * the VPN was connected when the ad loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialAd interstitial;
    public final String place;
    public final NewInfo info;
    public final boolean isVpn;
    public final String ip;

    public InterstitialPaidListener(InterstitialAd interstitial, String place, NewInfo info, boolean isVpn, String ip) {
        this.interstitial = interstitial;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        SpeedAds.instance.reportAdValue(adValue, interstitial.getResponseInfo(), place, info.getIdXX());
        // isVpn is a snapshot from InterstitialLoadCallback, so the upload decision does not
        // follow later VPN changes.
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
