// Stand-in for the Google Mobile Ads SDK: receives the revenue of an ad.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
