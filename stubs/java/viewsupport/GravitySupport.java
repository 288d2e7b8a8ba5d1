// Stand-in for AndroidX's GravityCompat.apply, under the name the fragment uses.
package viewsupport;

import android.graphics.Rect;

import androidx.core.view.GravityCompat;

public final class GravitySupport {
    public static void apply(int gravity, int width, int height, Rect container, Rect outRect, int layoutDirection) {
        GravityCompat.apply(gravity, width, height, container, outRect, layoutDirection);
    }
}
