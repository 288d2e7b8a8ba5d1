// Stand-in for the Kotlin runtime's Intrinsics.areEqual for floats, as Compose's code calls it.
package runtime;

public final class Checks {
    public static boolean areEqual(float first, float second) {
        // Float.compare makes NaN equal to itself and -0.0 differ from 0.0, unlike Intrinsics' ==
        // comparison.
        return Float.compare(first, second) == 0;
    }
}
