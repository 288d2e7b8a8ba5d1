/*
 * Checks that fixed and percent corner sizes convert to pixels, compare by value, and that
 * percents outside 0 to 100 are rejected.
 */
package corner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unit.ScreenDensity;

public class CornerSizeTest {
    private static long size(float width, float height) {
        // Packs width's float bits into the high 32 bits and height's into the low 32; the mask
        // stops a negative height pattern from sign-extending over the width.
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }

    @Test
    public void fixedAndPercentSizesConvertToPx() {
        ScreenDensity density = new ScreenDensity(2.5f);
        assertEquals(20f, new FixedCornerSize(8f).toPx(size(100f, 50f), density), 0f);
        // 25% of the shorter side, 80, is 20, with no density factor; the fixed size above gives 8
        // × 2.5 = 20.
        assertEquals(20f, new PercentCornerSize(25f).toPx(size(120f, 80f), density), 0f);
        assertEquals(new FixedCornerSize(8f), new FixedCornerSize(8f));
        assertEquals(new PercentCornerSize(0f), new PercentCornerSize(0f));
    }

    @Test(expected = IllegalArgumentException.class)
    public void percentOutsideZeroToHundredIsRejected() {
        new PercentCornerSize(100.5f);
    }
}
