/*
 * Turns text into a barcode bitmap with ZXing. MultiFormatWriter produces a bit matrix, each set
 * bit becomes a black pixel and each clear bit a white one, and the pixel array is copied into an
 * ARGB_8888 bitmap. createBitmap is the same call under another name.
 */
package barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a barcode (QR, CODE_39...) of a text as a black-on-white bitmap of the given size.
 */
public class QrCodeWriter {

    public Bitmap encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        // The bitmap takes the matrix's size, not the requested width and height.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            // Pixels are stored row by row, so (x, y) is at y*width + x: with width 200, pixel (3,
            // 2) is at index 403.
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride equals the matrix width because rows are packed with no padding.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    public Bitmap createBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height);
    }
}
