/*
 * Inflates the period search field from its generated binding, lays it out 400 pixels wide and
 * sends it synthetic finger lifts to check the clear icon in the right drawable slot.
 */
package com.valtevel.woworker.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import databinding.SearchPeriodBinding;

/**
 * The search field of the evaluation periods, as their search screen inflates it from its layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClearableEditTextTest {

    /**
     * Only an ACTION_UP at y 10 is built; the x position decides whether the lift lands on the
     * icon.
     */
    private static MotionEvent tapAt(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0);
    }

    @Test
    public void theClearButtonShowsWithTextAndATapOnItEmptiesTheInputAndTellsTheListener() {
        ClearableEditText input = SearchPeriodBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication())).searchInput;
        // Gives the view its 400-pixel width, so x 399 falls at the right edge, where the icon
        // sits, and x 10 near the left.
        input.layout(0, 0, 400, 60);
        AtomicInteger cleared = new AtomicInteger();
        input.setListener(cleared::incrementAndGet);

        // Index 2 of getCompoundDrawables is the right drawable; it is absent while the field is
        // empty.
        assertNull(input.getCompoundDrawables()[2]);
        input.setText("query");
        assertNotNull(input.getCompoundDrawables()[2]);

        // A lift at x 10 is far from the icon: the text stays and the listener is not called.
        input.onTouchEvent(tapAt(10));
        assertEquals("query", input.getText().toString());
        assertEquals(0, cleared.get());

        // A lift at x 399 lands on the icon: the text is cleared, the listener runs once and the
        // icon is removed again.
        input.onTouchEvent(tapAt(399));
        assertEquals("", input.getText().toString());
        assertEquals(1, cleared.get());
        assertNull(input.getCompoundDrawables()[2]);
    }
}
