/*
 * Indexes calendar entries by every date they cover, so a month view can fetch one date's entries
 * without scanning the whole list. The constructor builds the index once. It walks each entry from
 * its start date to its end date and files it under a month-and-year key, then under the day of
 * month. getDaysFor reads that index, and firstColor picks a display color from such a result. The
 * list passed in is kept but read only in buildIndex, so later changes to it are not indexed.
 */
package app.calendar;

import android.graphics.Color;

import com.valtevel.woworker.beans.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.util.DateUtils;
import app.util.Logger;

import static strings.StringDecoder.decode;

public class CalendarCache {

    private final ArrayList<CalendarDay> days;

    // month/year key -> day of month -> days of that date
    private HashMap<String, HashMap<Integer, ArrayList<CalendarDay>>> dayIndex;

    public CalendarCache(ArrayList<CalendarDay> days) {
        this.days = days;
        buildIndex();
    }

    /**
     * Files calendarDay under targetCal's date, creating the month map and the day list on first
     * use. The month part comes from Calendar.MONTH, which is zero-based, so January entries sit
     * under 0. An entry spanning several dates lands in several lists, once per call.
     */
    private void indexDay(CalendarDay calendarDay, Calendar targetCal) {
        String key = targetCal.get(Calendar.MONTH) + decode(-313583986430572L) + targetCal.get(Calendar.YEAR);
        HashMap<Integer, ArrayList<CalendarDay>> monthMap = null;
        if (dayIndex.containsKey(key)) {
            monthMap = dayIndex.get(key);
        }
        if (monthMap == null) {
            monthMap = new HashMap<>();
            dayIndex.put(key, monthMap);
        }
        ArrayList<CalendarDay> daysList = null;
        if (monthMap.containsKey(targetCal.get(Calendar.DAY_OF_MONTH))) {
            daysList = monthMap.get(targetCal.get(Calendar.DAY_OF_MONTH));
        }
        if (daysList == null) {
            daysList = new ArrayList<>();
            monthMap.put(targetCal.get(Calendar.DAY_OF_MONTH), daysList);
        }
        daysList.add(calendarDay);
    }

    /**
     * Rebuilds dayIndex from scratch, skipping entries for which DateUtils.toCalendar returns null
     * for either date. Example: an entry from the 30th of a 31-day month to the 2nd of the next is
     * filed under the 30th and 31st of the first month key and under the 1st and 2nd of the
     * second. The elapsed milliseconds are logged at the end.
     */
    private void buildIndex() {
        dayIndex = new HashMap<>();
        long startTime = System.currentTimeMillis();
        for (CalendarDay day : days) {
            Calendar startCal = DateUtils.toCalendar(day.getStartDate(), decode(-313785849893484L));
            Calendar endCal = DateUtils.toCalendar(day.getEndDate(), decode(-313747195187820L));
            if (startCal != null && endCal != null) {
                // index every date from the start up to and including the end date
                boolean pending = true;
                // Stops when the dates match; an end date earlier than the start stops the loop
                // without indexing anything further.
                while (pending) {
                    // isSameDay is checked as well because the start may be later in the day than
                    // the end on the same date, and that case still gets indexed once.
                    if (startCal.after(endCal) && !DateUtils.isSameDay(startCal, endCal)) {
                        pending = false;
                        continue;
                    }
                    indexDay(day, startCal);
                    if (DateUtils.isSameDay(startCal, endCal)) {
                        pending = false;
                        continue;
                    }
                    // Adding to DAY_OF_MONTH rolls over into the next month and year, which
                    // Calendar handles by itself.
                    startCal.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }
        Logger.debug(decode(-313725720351340L), decode(-313639821005420L) + (System.currentTimeMillis() - startTime));
    }

    /**
     * Returns a new list, so callers may change it without touching the index, and an empty list
     * rather than null when nothing is filed for that date. For a hit, month must use the same
     * zero-based numbering as the Calendar.MONTH value stored by indexDay.
     */
    public ArrayList<CalendarDay> getDaysFor(int dayOfMonth, int month, int year) {
        ArrayList<CalendarDay> data = new ArrayList<>();
        String key = month + decode(-313575396495980L) + year;
        HashMap<Integer, ArrayList<CalendarDay>> index = dayIndex.get(key);
        if (index != null) {
            ArrayList<CalendarDay> days = index.get(dayOfMonth);
            if (days != null) {
                data.addAll(days);
            }
        }
        return data;
    }

    /**
     * Request entries are passed over, and the first other entry decides the color through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot read. An
     * empty list, or one holding only requests, yields defValue.
     */
    public int firstColor(ArrayList<CalendarDay> list, int defValue) {
        for (CalendarDay day : list) {
            if (day.isRequest()) {
                continue;
            }
            return Color.parseColor(day.getColor());
        }
        return defValue;
    }

}
