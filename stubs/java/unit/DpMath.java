// Stand-in for Compose's Dp equality (Dp.equals-impl0).
package unit;

public final class DpMath {
    public static boolean areEqual(float first, float second) {
        return Float.compare(first, second) == 0;
    }
}
