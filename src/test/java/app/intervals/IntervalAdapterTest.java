package app.intervals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntervalAdapterTest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(screen);
    private final AtomicInteger loads = new AtomicInteger();
    private final WorkingHours today = new Gson().fromJson("{\"interval\":{\"day\":\"2024-03-05\"}}", WorkingHours.class);

    @Test
    public void aDayRowKeepsItsIntervalThenStopsAtTheHiddenDayPattern() {
        Interval monday = new Gson().fromJson("{\"day\":\"2024-03-04\",\"total\":28800}", Interval.class);
        IntervalAdapter adapter = new IntervalAdapter(screen,
                new ArrayList<>(Arrays.asList(new IntervalItem(monday, 1))), 1, today, null, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 1);
        try {
            adapter.onBindViewHolder(row, 0);
            fail();
        } catch (IllegalArgumentException expected) {
            String trace = Arrays.toString(expected.getStackTrace());
            assertTrue(trace, trace.indexOf("app.util.DateUtils.parseDate")
                    < trace.indexOf("app.intervals.IntervalAdapter.onBindViewHolder"));
        }
        assertSame(monday, row.itemView.getTag());
    }

    @Test
    public void withNoIntervalsTheFooterHidesItsTextAndIgnoresTapsWhileLoading() {
        IntervalAdapter adapter = new IntervalAdapter(screen, new ArrayList<>(), 1, today, null,
                v -> loads.incrementAndGet());
        IntervalAdapter.FooterViewHolder footer = (IntervalAdapter.FooterViewHolder) adapter.onCreateViewHolder(parent, 3);
        adapter.onBindViewHolder(footer, 0);

        assertEquals(View.GONE, footer.text.getVisibility());
        adapter.setLoading(true);
        footer.root.performClick();
        assertEquals(0, loads.get());
        adapter.setLoading(false);
        footer.root.performClick();
        assertEquals(1, loads.get());
    }
}
