/*
 * Measures a WhiteBannerLayout built with a text and checks the label it shows after the first
 * measure.
 */
package ui.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The banner of an embedded-text post (EmbeddedTextPostBinder).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhiteBannerLayoutTest {

    @Test
    public void theFirstMeasureSizesTheLabelToA16By9Box() {
        WhiteBannerLayout banner = new WhiteBannerLayout(RuntimeEnvironment.getApplication(), "Welcome");

        banner.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The label is taken as the last child of the banner.
        TextView label = (TextView) banner.getChildAt(banner.getChildCount() - 1);
        assertEquals("Welcome", label.getText().toString());
        // With an exact width of 320 and free height, the label's minimum height is 320 × 9 / 16 =
        // 180.
        assertEquals(180, label.getMinHeight());
    }
}
