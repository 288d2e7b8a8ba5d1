// Stand-in for the Google Mobile Ads SDK: a native ad and its assets.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.AdService;

public final class NativeAd {
    private final ResponseInfo responseInfo;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    /**
     * Icon and main image are plain gray color drawables here, not assets downloaded with the ad.
     */
    private final Image icon = new Image(new ColorDrawable(Color.LTGRAY));
    private final Drawable mainImage = new ColorDrawable(Color.GRAY);

    public NativeAd(ResponseInfo responseInfo, AdListener adListener) {
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    /**
     * Headline, body and call to action are fixed strings here, unlike the Mobile Ads SDK, which
     * returns the served ad's assets.
     */
    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return "This is a test native ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return () -> mainImage;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }

    void recordImpression() {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        AdService.paid(onPaidEventListener);
    }

    void recordClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static final class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
