// Stand-in for the Google Mobile Ads SDK: the activity that hosts full-screen ads.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Empty here, whereas in the SDK this activity shows the full-screen ad.
 */
public final class AdActivity extends Activity {
}
