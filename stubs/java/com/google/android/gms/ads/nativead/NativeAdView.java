// Stand-in for the Google Mobile Ads SDK: the view a native ad is shown in; setNativeAd records its impression and paid event, asset clicks count as ad clicks.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    /**
     * The impression is recorded at once here, whether or not the view is on screen, unlike the
     * Mobile Ads SDK, which waits until it is shown.
     */
    public void setNativeAd(NativeAd ad) {
        for (View asset : new View[] {headlineView, bodyView, callToActionView, iconView, mediaView}) {
            if (asset != null) {
                asset.setOnClickListener(v -> ad.recordClick());
            }
        }
        ad.recordImpression();
    }
}
