/*
 * Handles AdMob load events for one banner request. A failure goes back to
 * AdmobRequest.onAdFailed, and impressions and loads are tracked through SpeedAds. A loaded banner
 * gets a paid-event listener, is wrapped in a BannerContainerAttacher and is handed to the
 * request's loader.
 */
package app.ads;

import adholder.AdHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.solmelix.vpncore.base.VPN;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import com.ixtebex.myads.admob.AdmobRequest;
import vpn.core.VpnStateManager;

public final class BannerAdCallback extends AdListener {
    public final String place;
    public final NewInfo info;
    public final AdView adView;
    public final AdmobRequest request;

    public BannerAdCallback(String place, NewInfo info, AdView adView, AdmobRequest request) {
        this.place = place;
        this.info = info;
        this.adView = adView;
        this.request = request;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AdmobRequest.onAdFailed(request, error);
    }

    @Override
    public final void onAdImpression() {
        SpeedAds.instance.trackImpression(place, info, adView.getResponseInfo());
    }

    @Override
    public final void onAdLoaded() {
        SpeedAds.instance.trackLoad(place, info, adView.getResponseInfo());
        String ip = SpeedAds.instance.getProviderValue();
        // VPN state is read once here and frozen into the paid listener; the cast expects the
        // state holder's value to be a VPN.VPNState.
        boolean isVpn = ((VPN.VPNState) VpnStateManager.state.getValue()).isConnected();

        adView.setOnPaidEventListener(new AdViewPaidListener(adView, place, info, isVpn, ip));
        // The same AdView fills both the holder's constructor field and its ad via setAd; attachTo
        // detaches using ad and adds using the field.
        AdHolder<AdView> shower = new BannerContainerAttacher(adView);
        shower.setAd(adView);
        // Only a successful load reaches the loader; a failed load is reported through onAdFailed
        // alone.
        request.getAdLoader().load(shower);
    }
}
