// Stand-in for ZXing's BitMatrix (final in com.google.zxing:core), the result type of a barcode writer.
package matrix;

/**
 * Unlike ZXing's BitMatrix, this stub is not final and holds no bits, width or height.
 */
public class CodeMatrix {
}
