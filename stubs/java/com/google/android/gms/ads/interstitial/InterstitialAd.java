// Stand-in for the Google Mobile Ads SDK: an interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.AdService;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    /**
     * The request is ignored here, unlike the Mobile Ads SDK, which sends it.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdService.post(() -> {
            if (AdService.fills(adUnitId)) {
                callback.onAdLoaded(new InterstitialAd(AdService.responseInfo()));
            } else {
                callback.onAdFailedToLoad(AdService.noFill());
            }
        });
    }
}
