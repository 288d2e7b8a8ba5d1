/*
 * Contract for encoding text into a CodeMatrix in a chosen ZXing format, guided by a hints map.
 */
package barcode;

import com.google.zxing.BarcodeFormat;

import java.util.Map;

import matrix.CodeMatrix;

public interface BarcodeWriter {
    CodeMatrix encode(String contents, BarcodeFormat format, Map hints);
}
