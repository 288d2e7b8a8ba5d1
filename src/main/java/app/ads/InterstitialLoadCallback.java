/*
 * Load callback for one interstitial request, following the same steps as the banner callback. A
 * failure is passed to AdmobRequest.onAdFailed. A loaded ad is tracked, given a paid listener that
 * holds the current VPN flag and provider value, wrapped in an InterstitialShower, and passed to
 * the request's loader for later showing.
 */
package app.ads;

import adholder.AdHolder;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solmelix.vpncore.base.VPN;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import com.ixtebex.myads.admob.AdmobRequest;
import vpn.core.VpnStateManager;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdmobRequest request;
    public final String place;
    public final NewInfo info;

    public InterstitialLoadCallback(AdmobRequest request, String place, NewInfo info) {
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
    public final void onAdLoaded(InterstitialAd loadedAd) {

        SpeedAds.instance.trackLoad(place, info, loadedAd.getResponseInfo());
        String ip = SpeedAds.instance.getProviderValue();
        // Captured at load time, not at payment time; the paid listener keeps this fixed flag even
        // if the VPN state changes before the ad earns.
        boolean isVpn = ((VPN.VPNState) VpnStateManager.state.getValue()).isConnected();

        loadedAd.setOnPaidEventListener(new InterstitialPaidListener(loadedAd, place, info, isVpn, ip));
        // Both the shower's own field and its holder ad point at loadedAd; showAd shows the holder
        // ad and tracks impressions from the field.
        AdHolder<InterstitialAd> shower = new InterstitialShower(place, info, loadedAd);
        shower.setAd(loadedAd);
        request.getAdLoader().load(shower);
    }
}
