package app.ads;

import adholder.AdHolder;
import com.solmelix.vpncore.base.VPN;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import com.ixtebex.myads.admob.AdmobRequest;
import vpn.core.VpnStateManager;

public final class InterstitialLoadCallback extends p7.b_2 {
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
    public final void n(f7.j_2 error) {
        AdmobRequest.onAdFailed(request, error);
    }

    @Override
    public final void p(Object loaded) {
        p7.a_2 loadedAd = (p7.a_2) loaded;

        SpeedAds.instance.trackClick(place, info, loadedAd.a());
        String ip = SpeedAds.instance.getProviderValue();
        // VPN state and provider value are sampled once per loaded ad and carried by the listener.
        boolean isVpn = ((VPN.VPNState) VpnStateManager.state.getValue()).isConnected();

        // The listener is attached before the holder is passed on, so paid values after showing
        // are reported.
        loadedAd.e(new InterstitialPaidListener(loadedAd, place, info, isVpn, ip));
        AdHolder<p7.a_2> shower = new InterstitialShower(place, info, loadedAd);
        shower.setAd(loadedAd);
        request.getAdLoader().load(shower);
    }
}
