package imageeditor;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * Applies brightness and contrast to the image shown in the crop view, and keeps them in a paint
 * that the editor uses to bake them into the cropped bitmap. Brightness is added to each colour
 * channel (0 leaves it), contrast scales the channels (1 leaves them).
 */
public class ImageProcessor {

    private final CropImageView imageView;
    private final Paint paint = new Paint();

    /**
     * The bitmap is not kept. The filter acts on whatever the crop view shows.
     */
    public ImageProcessor(CropImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
    }

    /**
     * Starts from the unchanged image.
     */
    public void start() {
        setBrightnessContrast(0f, 1f);
    }

    public void setBrightnessContrast(float brightness, float contrast) {
        // Each colour channel becomes value × contrast + brightness, clamped to 0..255, and alpha
        // is unchanged. For example, contrast 1.2 with brightness 10 turns 100 into 130.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // The paint and the view get the same filter, so the baked bitmap matches the preview.
        paint.setColorFilter(filter);
        imageView.setColorFilter(filter);
    }

    public Paint getPaint() {
        return paint;
    }
}
