/*
 * Exercises IntervalAdapter rows directly: a day row created with view type 1 and a footer created
 * with view type 3, both under the same WorkingHours. Binding a day row sets the row's tag and
 * then throws IllegalArgumentException from DateUtils.parseDate; the footer's tap is gated by
 * setLoading.
 */
package app.intervals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Interval;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.model.WorkingHours;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntervalAdapterTest {

    /**
     * These fields are built per test instance, so each test gets its own activity, parent and
     * counter.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(screen);
    /**
     * Counts the footer taps that reach the load listener.
     */
    private final AtomicInteger loads = new AtomicInteger();
    private final WorkingHours today = new Gson().fromJson("{\"interval\":{\"day\":\"2024-03-05\"}}", WorkingHours.class);

    @Test
    public void aDayRowKeepsItsIntervalThenStopsAtTheHiddenDayPattern() {
        Interval monday = new Gson().fromJson("{\"day\":\"2024-03-04\",\"total\":28800}", Interval.class);
        // The item's type 1 is also the view type passed to onCreateViewHolder below.
        IntervalAdapter adapter = new IntervalAdapter(screen,
                new ArrayList<>(Arrays.asList(new IntervalItem(monday, 1))), 1, today, null, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 1);
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> adapter.onBindViewHolder(row, 0));
        assertTrue(Stops.thrownIn(stop, "app.util.DateUtils.parseDate"));
        assertTrue(Stops.thrownIn(stop, "app.intervals.IntervalAdapter.onBindViewHolder"));
        // Checked after the throw: binding stores the Interval on itemView before it reaches the
        // date parsing.
        assertSame(monday, row.itemView.getTag());
    }

    @Test
    public void withNoIntervalsTheFooterHidesItsTextAndIgnoresTapsWhileLoading() {
        IntervalAdapter adapter = new IntervalAdapter(screen, new ArrayList<>(), 1, today, null,
                v -> loads.incrementAndGet());
        // View type 3 yields a FooterViewHolder, cast to reach its text and root views.
        IntervalAdapter.FooterViewHolder footer = (IntervalAdapter.FooterViewHolder) adapter.onCreateViewHolder(parent, 3);
        adapter.onBindViewHolder(footer, 0);

        assertEquals(View.GONE, footer.text.getVisibility());
        // While loading, a tap on root does not reach the listener; after setLoading(false) one
        // tap counts once, so loads goes from 0 to 1.
        adapter.setLoading(true);
        footer.root.performClick();
        assertEquals(0, loads.get());
        adapter.setLoading(false);
        footer.root.performClick();
        assertEquals(1, loads.get());
    }
}
