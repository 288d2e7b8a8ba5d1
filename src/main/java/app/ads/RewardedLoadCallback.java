/*
 * Load callback for an AppOpenAd request. A failure goes to AdmobRequest.onAdFailed. A loaded ad
 * is tracked, given a RewardedPaidListener with the VPN flag and provider value read now, wrapped
 * in a RewardedShower, and passed to the request's loader.
 */
package app.ads;

import adholder.AdHolder;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solmelix.vpncore.base.VPN;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import com.ixtebex.myads.admob.AdmobRequest;
import vpn.core.VpnStateManager;

public final class RewardedLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdmobRequest request;
    public final String place;
    public final NewInfo info;

    public RewardedLoadCallback(AdmobRequest request, String place, NewInfo info) {
        super();
        this.request = request;
        this.place = place;
        this.info = info;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AdmobRequest.onAdFailed(request, error);
    }

    @Override
    public final void onAdLoaded(AppOpenAd loadedAd) {

        SpeedAds.instance.trackLoad(place, info, loadedAd.getResponseInfo());
        String ip = SpeedAds.instance.getProviderValue();
        // Read once at load; the paid listener keeps this value for the ad's whole life.
        boolean isVpn = ((VPN.VPNState) VpnStateManager.state.getValue()).isConnected();

        loadedAd.setOnPaidEventListener(new RewardedPaidListener(loadedAd, place, info, isVpn, ip));
        AdHolder<AppOpenAd> shower = new RewardedShower(place, info, loadedAd);
        shower.setAd(loadedAd);
        // Only a successful load reaches the loader; a failed load is reported through onAdFailed
        // alone.
        request.getAdLoader().load(shower);
    }
}
