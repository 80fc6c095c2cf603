/*
 * Tests CalendarCache over CalendarDay beans parsed from JSON. Building it with a dated day throws
 * from date parsing inside its index build. An empty cache gives an empty list for a month.
 * firstColor returns the colour of the first day that is not a request, or the default it is
 * given.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarCacheTest {

    private static CalendarDay day(String json) {
        return new Gson().fromJson(json, CalendarDay.class);
    }

    @Test
    public void aDatedDayStopsAtTheHiddenDatePattern() {
        ArrayList<CalendarDay> days = new ArrayList<>(Arrays.asList(
                day("{\"start_date\":\"2024-03-04\",\"end_date\":\"2024-03-06\",\"name\":\"Vacaciones\"}")));
        // The exception must come out of the constructor itself, so the index is built as soon as
        // the cache is created.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new CalendarCache(days));

        assertTrue(Stops.thrownIn(stop, "app.util.DateUtils.parseDate"));
        assertTrue(Stops.thrownIn(stop, "app.calendar.CalendarCache.buildIndex"));
    }

    @Test
    public void aMonthWithoutDaysShowsNone() {
        // An empty source list must give an empty result, not null.
        assertTrue(new CalendarCache(new ArrayList<>()).getDaysFor(4, 2, 2024).isEmpty());
    }

    @Test
    public void theColourIsTheFirstDayThatIsNotARequest() {
        CalendarCache cache = new CalendarCache(new ArrayList<>());
        ArrayList<CalendarDay> list = new ArrayList<>(Arrays.asList(
                day("{\"is_request\":true,\"color\":\"#0000FF\"}"),
                day("{\"is_request\":false,\"color\":\"#FF0000\"}")));

        // The blue entry is a request and is skipped, so red decides. With only the request left,
        // the grey default is returned.
        assertEquals(Color.RED, cache.firstColor(list, Color.GRAY));
        assertEquals(Color.GRAY, cache.firstColor(new ArrayList<>(list.subList(0, 1)), Color.GRAY));
    }
}
