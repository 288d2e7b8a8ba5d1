/*
 * A corner size given as a percentage of a shape dimension: toPx scales the value from
 * PackedSize.minDimension by percent/100 and ignores density. For example, 50 percent of a
 * dimension of 60 gives 30.
 */
package corner;

import geometry.PackedSize;

import runtime.Checks;

import unit.ScreenDensity;

public final class PercentCornerSize implements CornerSize {
    public final float percent;
    @Override
    public final float toPx(long shapeSize, ScreenDensity density) {
        float dimension = PackedSize.minDimension(shapeSize);
        return (this.percent / 100.0f) * dimension;}
    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
    public PercentCornerSize(float percent) {
        this.percent = percent;
        // Both bounds are inclusive, so 0 and 100 are accepted. NaN fails both comparisons, so it
        // is accepted too. The field is set before the check, but a throw discards the object.
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PercentCornerSize)) {
            return false;
        }
        if (!Checks.areEqual(this.percent, ((PercentCornerSize) obj).percent)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.percent);
    }}
