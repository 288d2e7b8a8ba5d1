// Stand-in for AndroidX's ViewCompat calls, under the name the fragment uses.
package viewsupport;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewSupport {
    public static void offsetTopAndBottom(View view, int offset) {
        ViewCompat.offsetTopAndBottom(view, offset);
    }

    public static void offsetLeftAndRight(View view, int offset) {
        ViewCompat.offsetLeftAndRight(view, offset);
    }

    public static final class Api {
        public static boolean getFitsSystemWindows(View view) {
            return ViewCompat.getFitsSystemWindows(view);
        }

        public static void postOnAnimation(View view, Runnable action) {
            ViewCompat.postOnAnimation(view, action);
        }
    }
}
