package app.ads;

import adholder.AdHolder;
import com.solmelix.vpncore.base.VPN;
import com.ixtebex.data.NewInfo;
import com.ixtebex.myads.SpeedAds;
import com.ixtebex.myads.admob.AdmobRequest;
import vpn.core.VpnStateManager;

public final class RewardedLoadCallback extends h7.a_2.a_3 {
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
    public final void n(f7.j_2 error) {
        AdmobRequest.onAdFailed(request, error);
    }

    @Override
    public final void p(Object loaded) {
        h7.a_2 loadedAd = (h7.a_2) loaded;

        SpeedAds.instance.trackClick(place, info, loadedAd.a());
        String ip = SpeedAds.instance.getProviderValue();
        // VPN state and provider value are taken once here and fixed in the paid listener for this
        // ad.
        boolean isVpn = ((VPN.VPNState) VpnStateManager.state.getValue()).isConnected();

        // The listener is attached before the holder is handed to the loader, so paid values after
        // showing are reported.
        loadedAd.c(new RewardedPaidListener(loadedAd, place, info, isVpn, ip));
        AdHolder<h7.a_2> shower = new RewardedShower(place, info, loadedAd);
        shower.setAd(loadedAd);
        request.getAdLoader().load(shower);
    }
}
