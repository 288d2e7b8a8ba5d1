// Stand-in for the Google Mobile Ads SDK: the ad service behind the stand-in's ads (fill, delivery on the main looper, revenue).
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public final class AdService {
    public static final String ADAPTER_CLASS_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    public static final String NO_FILL_MARKER = "nofill";
    public static final int PRECISION_ESTIMATED = 1;
    public static final String CURRENCY_CODE = "USD";
    public static final long IMPRESSION_VALUE_MICROS = 1000L;

    private AdService() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Any non-null ad unit id without the marker fills, whereas the SDK decides fill on its
     * servers.
     */
    public static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.contains(NO_FILL_MARKER);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill");
    }

    public static ResponseInfo responseInfo() {
        return new ResponseInfo(ADAPTER_CLASS_NAME);
    }

    public static void paid(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(PRECISION_ESTIMATED, CURRENCY_CODE, IMPRESSION_VALUE_MICROS));
        }
    }

    /**
     * Runs a full-screen ad on the main looper: showed, impression, paid event, dismissed. A second
     * show of the same ad fails.
     */
    public static void showFullScreen(boolean alreadyShown, FullScreenContentCallback callback, OnPaidEventListener paidListener) {
        // All events fire in one post, so the ad is dismissed right after it shows, whereas the
        // SDK waits for the user to close it.
        post(() -> {
            if (alreadyShown) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                }
                return;
            }
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            paid(paidListener);
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
