package tickets;

import android.graphics.Color;

import com.valtevel.woworker.beans.CalendarDay;

import app.util.DateUtils;
import app.util.Logger;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Index of events by month and day, so a calendar cell can look up its events without scanning the
 * whole list.
 */
public class CalendarDayIndex {

    /**
     * Outer key is month and year joined into a string, with the month 0-based as Calendar returns
     * it; inner key is the day of month.
     */
    private HashMap<String, HashMap<Integer, ArrayList<CalendarDay>>> eventsByDate;
    private final ArrayList<CalendarDay> days;

    /**
     * Builds the index from the given events
     * @param days Events to index
     */
    public CalendarDayIndex(ArrayList<CalendarDay> days) {
        this.days = days;
        buildIndex();
    }

    /**
     * Add an event to storage using given dates
     *
     * @param calendarDay  Event to store
     * @param calendarDate Event on this specific date is added to index
     */
    private void addToIndex(CalendarDay calendarDay, Calendar calendarDate) {
        // Built the same way as the key in getEventsOn; changing either one alone makes every
        // lookup miss.
        String yearMonth = calendarDate.get(Calendar.MONTH) + StringDecoder.decode(-387856855880300L) + calendarDate.get(Calendar.YEAR);
        HashMap<Integer, ArrayList<CalendarDay>> eventsInMonth = null;
        // An event spanning many days hits the same month and day buckets again, so existing lists
        // are reused rather than replaced.
        if (eventsByDate.containsKey(yearMonth)) eventsInMonth = eventsByDate.get(yearMonth);
        if (eventsInMonth == null) {
            eventsInMonth = new HashMap<>();
            eventsByDate.put(yearMonth, eventsInMonth);
        }

        ArrayList<CalendarDay> eventsInDay = null;
        if (eventsInMonth.containsKey(calendarDate.get(Calendar.DAY_OF_MONTH))) {
            eventsInDay = eventsInMonth.get(calendarDate.get(Calendar.DAY_OF_MONTH));
        }
        if (eventsInDay == null) {
            eventsInDay = new ArrayList<>();
            eventsInMonth.put(calendarDate.get(Calendar.DAY_OF_MONTH), eventsInDay);
        }
        eventsInDay.add(calendarDay);
    }

    /**
     * Index every event on each day from its start date to its end date
     */
    private void buildIndex() {
        eventsByDate = new HashMap<>();
        long t = System.currentTimeMillis();
        for (CalendarDay event : days) {
            // currentDate is advanced in place below, so it must be an instance of its own and not
            // shared with the end date.
            Calendar currentDate = DateUtils.parseCalendar(event.getStartDate(), StringDecoder.decode(-388075899212396L));
            Calendar endDate = DateUtils.parseCalendar(event.getEndDate(), StringDecoder.decode(-388054424375916L));
            // Events whose start or end date cannot be parsed are left out of the index.
            if (currentDate == null || endDate == null) continue;
            boolean keep = true;
            // Adds the event to every day from start to end inclusive. The loop stops on a
            // same-day match; an end date before the start stops it without indexing anything.
            while (keep) {
                if (currentDate.after(endDate) && !DateUtils.isSameDay(currentDate, endDate)) break;
                addToIndex(event, currentDate);
                // Update date and cycle
                if (DateUtils.isSameDay(currentDate, endDate)) keep = false;
                else currentDate.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        Logger.log(StringDecoder.decode(-388015769670252L), StringDecoder.decode(-387929870324332L) + (System.currentTimeMillis() - t));
    }

    /**
     * Get calendar events on a specific day
     * @param day Day of month
     * @param month Month [0 to 11]
     * @param year Year
     * @return List of events on this day
     */
    public ArrayList<CalendarDay> getEventsOn(int day, int month, int year) {
        // Returns a new list, so callers can change it without touching the index. An unknown day
        // returns an empty list, never null.
        ArrayList<CalendarDay> response = new ArrayList<>();
        String key = month + StringDecoder.decode(-387882625684076L) + year;
        HashMap<Integer, ArrayList<CalendarDay>> eventsInMonth = eventsByDate.get(key);
        if (eventsInMonth != null) {
            ArrayList<CalendarDay> eventsInDay = eventsInMonth.get(day);
            if (eventsInDay != null) response.addAll(eventsInDay);
        }
        return response;
    }

    /**
     * Get the color of the first event in a group that is not a request
     * @param eventsInDay Events on a specific day
     * @param defaultColor Color to use if not found
     * @return Color of the first non-request event, or the default color
     */
    public int getColorOr(ArrayList<CalendarDay> eventsInDay, int defaultColor) {
        // Requests are skipped, so a day holding only requests keeps the default color.
        for (CalendarDay d : eventsInDay) {
            if (!d.isRequest()) return Color.parseColor(d.getColor());
        }
        return defaultColor;
    }
}
