/*
 * Handles the outcome of one ad load. Errors go back to the request that started it. A loaded ad
 * gets a weight and its placement as label, and its placement's entry in the shared request map is
 * marked Loaded. The ad is then stored in the shared ad map under that placement, replacing any ad
 * already held there.
 */
package com.ixtebex.myads.request;

import adholder.AdHolder;

import adcallback.AdCallback;

import adrequest.AdError;

import com.ixtebex.data.New;
import com.ixtebex.data.NewStatus;
import com.ixtebex.myads.SpeedAds;

import vpn.core.VpnStateManager;

public final class AdsRequestListener implements AdCallback {
    public final SpeedAdsRequest request;

    public AdsRequestListener(SpeedAdsRequest speedAdsRequest) {
        this.request = speedAdsRequest;
    }

    @Override
    public final void onError(AdError adError) {
        this.request.onResult(adError);
    }

    @Override
    public final void onLoaded(AdHolder<?> adInfo) {
        // onLoaded needs the request to be a SpeedAds.RetryRequest; any other request type makes
        // this cast throw.
        SpeedAds.RetryRequest retryRequest = (SpeedAds.RetryRequest) this.request;
        adInfo.taskWeight = retryRequest.newInfo.getOWeight();
        String str = retryRequest.placement;
        adInfo.taskLabel = str;
        if (VpnStateManager.state.getValue().isConnected()) {
            // Example: a weight of 5 becomes 15 while the VPN is connected.
            adInfo.taskWeight += 10;
        }
        New newItem = SpeedAds.requestMap.get(retryRequest.placement);
        if (newItem != null) {
            newItem.setNewStatus(NewStatus.Loaded);
        }
        SpeedAds.adsMap.put(retryRequest.placement, adInfo);
    }
}
