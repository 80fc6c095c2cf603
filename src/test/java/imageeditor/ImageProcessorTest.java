/*
 * Checks ImageProcessor's brightness and contrast by drawing a one-pixel grey bitmap through its
 * paint and reading the red channel. It also checks that the crop view shares the paint's color
 * filter. Native graphics mode runs real drawing, so the filter changes the pixel.
 */
package imageeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    /** Draws one grey pixel through the processor's paint, as the editor bakes the crop. */
    private static int bake(ImageProcessor processor, int grey) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(grey, grey, grey));
        // The mutable copy is drawn over with the filtered source. Because the pixel is fully
        // opaque, the result is the filtered color alone.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(bitmap, 0f, 0f, processor.getPaint());
        return Color.red(out.getPixel(0, 0));
    }

    @Test
    public void brightnessIsAddedAndContrastScalesWhatTheCropViewShowsAndTheSavedImage() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        ImageProcessor processor = new ImageProcessor(view, null);

        processor.setBrightnessContrast(10, 2f);
        // Brightness 10 and contrast 2 turn grey 100 into 210, which matches 100 × 2 + 10. Grey
        // 200 would give 410 and comes out as 255.
        assertEquals(210, bake(processor, 100));
        assertSame(processor.getPaint().getColorFilter(), view.getColorFilter());

        // Values past the channel range are clipped rather than wrapped.
        assertEquals(255, bake(processor, 200));

        processor.start();
        assertEquals(100, bake(processor, 100));
    }
}
