/*
 * Holds a single process-wide Handler on the main looper for posting work to the UI thread.
 */
package vpn.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
