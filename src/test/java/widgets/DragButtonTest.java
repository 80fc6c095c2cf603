/*
 * Drives a DragButton with synthetic touch events on its thumb. It checks how the label, the thumb
 * position and the count of success callbacks change across a short drag, a full drag, a repeated
 * drag and a reset.
 */
package widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragButtonTest {

    /**
     * Sends a down at x 0, a move to toX and an up at toX, all at y 10 and with one timestamp,
     * straight to the thumb, so the drag covers toX pixels from the left edge.
     */
    private static void drag(View thumb, float toX) {
        long now = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    private static DragButton laidOut(AtomicInteger confirmed) {
        DragButton button = new DragButton(RuntimeEnvironment.getApplication(), "Clock in", "Clocked in", android.R.drawable.ic_media_play);
        button.setOnDragSuccessListener(confirmed::incrementAndGet);
        // Measures and lays out the button at exactly 600 by 100 pixels, so the track the thumb
        // moves along has a known width; without a layout its size would be 0.
        button.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 600, 100);
        return button;
    }

    @Test
    public void aDragToTheEndConfirmsOnceAndAShortDragDoesNot() {
        AtomicInteger confirmed = new AtomicInteger();
        DragButton button = laidOut(confirmed);
        // The test relies on the child order: the label first, the thumb second.
        TextView label = (TextView) button.getChildAt(0);
        View thumb = button.getChildAt(1);

        // 200 of the 600 pixels falls short of the end, so no success is counted and the label
        // keeps its first text.
        drag(thumb, 200);
        assertEquals(0, confirmed.get());
        assertEquals("Clock in", label.getText().toString());

        // 590 is 10 pixels short of the 600-pixel width, which the test expects the button to take
        // as reaching the end.
        drag(thumb, 590);
        assertEquals(1, confirmed.get());
        assertEquals("Clocked in", label.getText().toString());

        // A confirmed button ignores further drags until it is reset.
        drag(thumb, 590);
        assertEquals(1, confirmed.get());

        // reset must bring the thumb back to translation 0 and the label back to its first text,
        // and re-arm the button, because the next full drag must count a second success.
        button.reset();
        assertEquals(0f, thumb.getTranslationX(), 0f);
        assertEquals("Clock in", label.getText().toString());
        drag(thumb, 590);
        assertEquals(2, confirmed.get());
    }
}
