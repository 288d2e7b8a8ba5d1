// Stand-in for AndroidX's MathUtils.clamp, under the name the fragment uses.
package util;

import androidx.core.math.MathUtils;

public final class MutexFactory {
    public static int clamp(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }
}
