/*
 * Checks how CalendarDay sorts by its date string: dated days come first in ascending order and a
 * day with an empty date comes last.
 */
package com.valtevel.woworker.beans;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ticket calendar (TicketListBuilder.toCalendarDays) sorts its days by this order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarDayTest {

    private static CalendarDay day(String date) {
        CalendarDay day = new CalendarDay();
        day.setDate(date);
        return day;
    }

    @Test
    public void daysWithoutADateSortAfterTheDatedOnesInDateOrder() {
        // The undated day starts in the middle and 2024-03-05 comes before 2024-03-01, so the
        // sorted result shows both moves.
        List<CalendarDay> days = new ArrayList<>(Arrays.asList(day("2024-03-05"), day(""), day("2024-03-01")));

        Collections.sort(days);

        assertEquals(Arrays.asList("2024-03-01", "2024-03-05", ""),
                Arrays.asList(days.get(0).getDate(), days.get(1).getDate(), days.get(2).getDate()));
    }
}
