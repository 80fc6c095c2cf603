/*
 * Checks that QrCodeView renders a string as a QR image that decodes back to the same string. The
 * test adds the view to a real activity's layout, sets the text, and waits for the image child to
 * receive a bitmap. It then feeds the bitmap's pixels to ZXing's QRCodeReader. The native graphics
 * mode makes the bitmap hold real pixels that the reader can decode.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeViewTest {

    @Test
    public void theCodeDrawnFromATextReadsBackAsThatText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        QrCodeView view = new QrCodeView(activity);
        root.addView(view);

        view.setCode("TICKET-2024-0042");

        // The test expects the rendered code in an ImageView under id 10002 and looks it up there.
        ImageView image = view.findViewById(10002);
        // The drawable may arrive only after main-looper work, so the loop idles the looper and
        // sleeps 50 ms up to 100 times, about 5 seconds at most, before the assertion below.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row, with the bitmap width as stride, so the array index
        // is y * width + x, as RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);

        // HybridBinarizer turns luminance into black and white modules, and an exact text match
        // proves the round trip.
        assertEquals("TICKET-2024-0042",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
