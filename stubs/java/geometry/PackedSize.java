// Stand-in for Compose's Size: width and height packed as two float bits in one long.
package geometry;

public final class PackedSize {
    public static float minDimension(long packedSize) {
        float width = Float.intBitsToFloat((int) (packedSize >> 32));
        float height = Float.intBitsToFloat((int) packedSize);
        return Math.min(Math.abs(width), Math.abs(height));
    }
}
