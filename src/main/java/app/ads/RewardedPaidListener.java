/*
 * Paid-event listener for the AppOpenAd created in RewardedLoadCallback. Each AdValue is reported
 * with the ad's response info, the place and the info's id. It is then uploaded with the stored ip
 * only if the VPN was connected when the ad loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;

public final class RewardedPaidListener implements OnPaidEventListener {
    public final AppOpenAd rewarded;
    public final String place;
    public final NewInfo info;
    public final boolean isVpn;
    public final String ip;

    public RewardedPaidListener(AppOpenAd rewarded, String place, NewInfo info, boolean isVpn, String ip) {
        this.rewarded = rewarded;
        this.place = place;
        this.info = info;
        this.isVpn = isVpn;
        this.ip = ip;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        SpeedAds.instance.reportAdValue(adValue, rewarded.getResponseInfo(), place, info.getIdXX());
        // ip was also fetched from SpeedAds at load time, so an upload sends that earlier value.
        if (isVpn) {
            SpeedAds.instance.uploadAdValue(ip, info, adValue);
        }
    }
}
