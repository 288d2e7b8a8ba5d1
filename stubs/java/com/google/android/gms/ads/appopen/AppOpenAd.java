// Stand-in for the Google Mobile Ads SDK: an app open ad.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.AdService;
import com.google.android.gms.ads.internal.FullScreenAd;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    /**
     * Context and request are ignored. The ad unit id alone decides the outcome, which is posted
     * to the main looper.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdService.post(() -> {
            if (AdService.fills(adUnitId)) {
                callback.onAdLoaded(new AppOpenAd(AdService.responseInfo()));
            } else {
                callback.onAdFailedToLoad(AdService.noFill());
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
