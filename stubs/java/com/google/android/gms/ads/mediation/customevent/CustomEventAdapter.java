// Stand-in for the Google Mobile Ads SDK: the adapter for custom mediation events.
package com.google.android.gms.ads.mediation.customevent;

/**
 * Empty here, unlike the Mobile Ads SDK class, which implements the mediation adapter interfaces.
 */
public final class CustomEventAdapter {
}
