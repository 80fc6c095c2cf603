package app.util.calendar;

import com.valtevel.woworker.beans.GenericField;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.util.DateUtils;

/**
 * Which days and times a date field offers: each option is a range from its start date to its
 * finish date. A day can be picked when some range touches it; the times offered on a day are the
 * starts of those ranges (00:00 for a range that began on an earlier day).
 */
public class GenericFieldDateFilter {

    private final ArrayList<GenericField> options;

    public GenericFieldDateFilter(ArrayList<GenericField> options) {
        this.options = options;
    }

    /**
     * Midnight of the date in the device's default time zone.
     */
    private static Calendar dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * True when the option's range touches the day of date; an option whose dates don't parse
     * offers nothing.
     */
    private static boolean covers(GenericField option, Date date) {
        Date start = DateUtils.parseDate(option.getStartDate());
        Date finish = DateUtils.parseDate(option.getFinishDate());
        if (start == null || finish == null) {
            return false;
        }
        Calendar day = dayStart(date);
        Calendar nextDay = (Calendar) day.clone();
        nextDay.add(Calendar.DAY_OF_MONTH, 1);
        // The day is the span from this midnight up to the next. An option counts if it starts
        // before the next midnight and has not finished before this one. A range from 22:00 to
        // 01:00 the next day covers both days. A finish exactly at midnight covers the day that
        // begins then.
        return start.before(nextDay.getTime()) && !finish.before(day.getTime());
    }

    public boolean isSelectable(Date date) {
        // Every call parses the dates of all options again.
        return !filterByDate(date).isEmpty();
    }

    public ArrayList<GenericField> filterByDate(Date date) {
        ArrayList<GenericField> result = new ArrayList<>();
        for (GenericField option : options) {
            if (covers(option, date)) {
                result.add(option);
            }
        }
        return result;
    }

    /**
     * One "HH:mm" label per option, in option order, without repeats.
     */
    public ArrayList<String> buildDateLabels(ArrayList<GenericField> list, Date date) {
        ArrayList<String> labels = new ArrayList<>();
        Calendar day = dayStart(date);
        for (GenericField option : list) {
            Date start = DateUtils.parseDate(option.getStartDate());
            // 00:00 stands for a range that began on an earlier day.
            String label = DateUtils.formatTimeOfDay(0, 0);
            if (start != null && !start.before(day.getTime())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(start);
                label = DateUtils.formatTimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }
            // Options starting at the same minute share one label, so label positions need not
            // match option positions.
            if (!labels.contains(label)) {
                labels.add(label);
            }
        }
        return labels;
    }

    /**
     * The earliest start of all options, or null when none parses.
     */
    public Date getMinDate() {
        Date min = null;
        for (GenericField option : options) {
            Date start = DateUtils.parseDate(option.getStartDate());
            // Options whose start does not parse are skipped, not treated as the earliest.
            if (start != null && (min == null || start.before(min))) {
                min = start;
            }
        }
        return min;
    }

    /**
     * The latest finish of all options, or null when none parses.
     */
    public Date getMaxDate() {
        Date max = null;
        for (GenericField option : options) {
            Date finish = DateUtils.parseDate(option.getFinishDate());
            // Options whose finish does not parse are skipped.
            if (finish != null && (max == null || finish.after(max))) {
                max = finish;
            }
        }
        return max;
    }
}
