// Stand-in for Compose's Density: converts dp to px with the screen density.
package unit;

/**
 * Unlike Compose's Density interface, this is a class with no fontScale.
 */
public class ScreenDensity {
    public final float density;

    public ScreenDensity(float density) {
        this.density = density;
    }

    public float toPx(float dp) {
        return dp * density;
    }
}
