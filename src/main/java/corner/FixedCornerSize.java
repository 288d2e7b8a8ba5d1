/*
 * A corner size fixed in dp: toPx converts it with the screen density and ignores the shape's
 * size, so 8 dp gives the same radius on any shape. Equality compares the dp values through
 * DpMath.areEqual, and the hash uses the value's raw float bits.
 */
package corner;

import unit.DpMath;
import unit.ScreenDensity;

public final class FixedCornerSize implements CornerSize {
    public final float size;
    @Override
    public final float toPx(long shapeSize, ScreenDensity density) {
        return density.toPx(this.size);}
    @Override
    public final String toString() {
        return "CornerSize(size = " + this.size + ".dp)";
    }
    public FixedCornerSize(float size) {this.size = size;}
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;}
        if (!(obj instanceof FixedCornerSize)) {
            return false;}
        if (!DpMath.areEqual(this.size, ((FixedCornerSize) obj).size)) {
            return false;}
        return true;
    }

    @Override
    public final int hashCode() {return Float.floatToIntBits(this.size);}
}
