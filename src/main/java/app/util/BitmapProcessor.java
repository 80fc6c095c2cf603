package app.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Turns a picture into a soft, blurred background.
 */
public class BitmapProcessor {

    /** How much the picture is shrunk before it is stretched back: the larger, the softer. */
    private static final int BLUR_FACTOR = 8;

    private BitmapProcessor() {
    }

    /**
     * A blurred copy of the picture, the same size: shrunk and stretched back with filtering.
     */
    public static Bitmap blur(Context context, Bitmap source) {
        // Integer division can reach 0 for a picture smaller than BLUR_FACTOR, and
        // createScaledBitmap rejects a 0 size, so at least 1 pixel is kept. A 5-pixel-wide picture
        // shrinks to 1.
        int width = Math.max(1, source.getWidth() / BLUR_FACTOR);
        int height = Math.max(1, source.getHeight() / BLUR_FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    public static Bitmap process(Context context, Bitmap source) {
        return blur(context, source);
    }
}
