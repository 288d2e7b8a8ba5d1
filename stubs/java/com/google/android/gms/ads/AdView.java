// Stand-in for the Google Mobile Ads SDK: a banner view; its impression and paid event come when it is attached.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.google.android.gms.ads.internal.AdService;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean impressionRecorded;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Can be set again here, whereas the SDK's AdView throws IllegalStateException when the ad
     * unit id is set twice.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        AdService.post(() -> {
            if (!AdService.fills(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdService.noFill());
                }
                return;
            }
            responseInfo = AdService.responseInfo();
            impressionRecorded = false;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (isAttachedToWindow()) {
                recordImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    /**
     * The impression and a fixed paid value fire as soon as a loaded banner is attached, with no
     * visibility check.
     */
    private void recordImpression() {
        if (responseInfo == null || impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        AdService.paid(onPaidEventListener);
    }
}
