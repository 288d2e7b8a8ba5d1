package corner;

public final class CornerShapeKt {
    // A 50% corner size is built on class load but not kept
    static {
        new PercentCornerSize(50);
    }
    /**
     * All four corners share one FixedCornerSize instance.
     */
    public static final CornerShape roundedShape(float size) {
        FixedCornerSize fixedCornerSize = new FixedCornerSize(size);
        return new CornerShape(fixedCornerSize, fixedCornerSize, fixedCornerSize, fixedCornerSize);}}
