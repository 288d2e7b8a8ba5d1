/*
 * Receives the outcome of an ad load. onResult and load are default aliases that forward to
 * onError and onLoaded, so implementers only write those two.
 */
package adcallback;

import adholder.AdHolder;
import adrequest.AdError;

public interface AdCallback {
    void onError(AdError adError);

    void onLoaded(AdHolder<?> adHolder);

    default void onResult(AdError adError) {
        onError(adError);
    }

    default void load(AdHolder<?> adHolder) {
        onLoaded(adHolder);
    }
}
