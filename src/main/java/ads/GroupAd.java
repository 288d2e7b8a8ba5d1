/*
 * Shows an ad inside a ViewGroup that the caller supplies.
 */
package ads;

import android.view.ViewGroup;

public interface GroupAd {
    void showIn(ViewGroup group);
}
