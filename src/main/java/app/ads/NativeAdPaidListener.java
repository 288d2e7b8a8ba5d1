/*
 * Paid-event listener for a native ad, matching the banner and interstitial listeners. Each
 * AdValue is reported to SpeedAds with the native ad's response info, the place and the info's id.
 * It is uploaded with the stored ip only when isVpn was true at construction.
 */
package app.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class NativeAdPaidListener implements OnPaidEventListener {
    public final NativeAd nativeAd;
    public final String place;
    public final NewInfo info;
    public final boolean isVpn;
    public final String ip;

    public NativeAdPaidListener(NativeAd nativeAd, String place, NewInfo info, boolean isVpn, String ip) {
        this.nativeAd = nativeAd;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        SpeedAds.instance.reportAdValue(adValue, nativeAd.getResponseInfo(), place, info.getIdXX());
        // The flag is fixed per listener; changing whether uploads happen takes a new listener.
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
