/*
 * Parses, formats and compares dates that travel as text. Parsing ends in parseDate(value,
 * pattern), which turns empty input or a failed parse into null. The one-argument parseDate tries
 * KNOWN_FORMATS in order and takes the first that fits, and most methods that take strings build
 * on it. Reading and writing use the device's default time zone and, except for the server-form
 * writers, which use Locale.US, its default locale. Most checks answer false for a null or
 * unreadable date rather than throwing; isExpired, isDifferentDay and millisBetween behave
 * otherwise.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers. Dates travel as text: the server's date-time form (SERVER_FORMAT), a date-only
 * form, or a pattern the caller names.
 */
public class DateUtils {

    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /** Forms tried, in order, when a date comes without a pattern. */
    private static final String[] KNOWN_FORMATS = {
            SERVER_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", DATE_FORMAT
    };

    /**
     * One minute in milliseconds, held as a long so that minutes * MINUTE is worked out in long
     * arithmetic. For example, an int minutes of 40000 times 60000 would overflow an int.
     */
    private static final long MINUTE = 60 * 1000L;

    // ---- parsing ----

    public static Date parseDate(String value, String pattern) {
        // An empty value or pattern gives null before SimpleDateFormat is reached.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            // A new formatter is made for each call because SimpleDateFormat is not thread-safe.
            // parse(String) needs only the start of the text to match, so trailing characters are
            // ignored, and it is lenient by default.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (ParseException e) {
            // A text that fits no pattern gives null, not an exception.
            return null;
        }
    }

    public static Date parseDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The order matters because parsing accepts a matching prefix. DATE_FORMAT would accept a
        // full server date-time and drop its time, and "yyyy-MM-dd HH:mm" would drop the seconds.
        // The longest forms therefore come first.
        for (String pattern : KNOWN_FORMATS) {
            Date date = parseDate(value, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    public static Date parseDateOrNow(String value) {
        Date date = parseDate(value);
        // Falls back to the current time when the value is empty or fits no known form, so
        // parseToMillis never meets null.
        return date != null ? date : new Date();
    }

    public static long parseToMillis(String value) {
        return parseDateOrNow(value).getTime();
    }

    public static Calendar parseCalendar(String value) {
        return toCalendar(parseDate(value));
    }

    public static Calendar parseCalendar(String value, String pattern) {
        return toCalendar(parseDate(value, pattern));
    }

    public static Calendar toCalendar(String value, String pattern) {
        return parseCalendar(value, pattern);
    }

    private static Calendar toCalendar(Date date) {
        // Null stays null, so the Calendar checks below can reject it.
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }

    public static Date dateFromSeconds(long seconds) {
        // Seconds since the epoch become a Date; 90 gives 90000 ms after the epoch. The long
        // multiply keeps large second counts from overflowing.
        return new Date(seconds * 1000L);
    }

    // ---- formatting ----

    public static String formatDate(Date date, String pattern) {
        if (date == null || TextUtils.isEmpty(pattern)) {
            // Gives empty text, never null, which formatDateCapitalized relies on when it checks
            // isEmpty.
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** A server date re-written in the given pattern; an unreadable date gives an empty text. */
    public static String formatDate(String value, String pattern) {
        return formatDate(parseDate(value), pattern);
    }

    /** As formatDate, with the first letter in upper case (month and day names). */
    public static String formatDateCapitalized(String value, String pattern) {
        String text = formatDate(value, pattern);
        if (text.isEmpty()) {
            return text;
        }
        // Raises only the first character and leaves the rest as formatted. A month name written
        // in lower case gets just its first letter raised.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    public static String formatDateString(String value, String pattern) {
        return formatDate(value, pattern);
    }

    /** Re-writes a date from one pattern into another; an unreadable date is given back as it is. */
    public static String reformatDate(String value, String fromPattern, String toPattern) {
        Date date = parseDate(value, fromPattern);
        // On failure the input is given back unchanged, whereas formatDate(String, String) gives
        // empty text.
        return date != null ? formatDate(date, toPattern) : value;
    }

    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        return reformatDate(value, fromPattern, toPattern);
    }

    public static String formatIsoDate(Date date) {
        // Locale.US keeps the digits ASCII whatever the device language; the time zone is still
        // the device's.
        return date != null ? new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(date) : "";
    }

    public static String toServerDate(Date date) {
        return formatIsoDate(date);
    }

    public static String now() {
        return formatIsoDate(new Date());
    }

    public static String getCurrentDateString() {
        return formatIsoDate(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** "3 min ago", "yesterday"... relative to now, in the device's language. */
    public static String formatRelativeTime(String value) {
        Date date = parseDate(value);
        if (date == null) {
            return "";
        }
        // MINUTE_IN_MILLIS is the smallest unit, so differences under a minute are not written in
        // seconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(),
                System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatTimeOfDay(int hourOfDay, int minute) {
        // Fields are padded to two digits: hour 9, minute 5 gives 09:05.
        return String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute);
    }

    /** A time of day ("HH:mm:ss" or a full date) shown as HH:mm. */
    public static String formatTimeRange(String value) {
        // Time-only forms are tried first, then the known full forms, and a value fitting none is
        // given back as it is. A time-only value yields a Date on the epoch's day, which does no
        // harm since only hours and minutes are written.
        Date date = parseDate(value, "HH:mm:ss");
        if (date == null) {
            date = parseDate(value, "HH:mm");
        }
        if (date == null) {
            date = parseDate(value);
        }
        return date != null ? formatDate(date, "HH:mm") : value;
    }

    /** Seconds as m:ss, or h:mm:ss from one hour up. */
    public static String formatDuration(int seconds) {
        // For 3725 s, hours is 1, minutes is (3725 % 3600) / 60 = 2 and secs is 5, giving 1:02:05.
        // For 125 s the result is 2:05.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%d:%02d", minutes, secs);
    }

    /**
     * A date shown as day and month: mode 1 gives the day and the month's name, mode 2 the day and
     * the month's number. An unreadable date is given back as it is.
     */
    public static String formatDayMonth(String value, int mode) {
        Date date = parseDate(value);
        if (date == null) {
            return value;
        }
        // Any mode other than 2 takes the month-name form, so mode 1 is never checked by itself.
        return formatDate(date, mode == 2 ? "dd/MM" : "d MMMM");
    }

    public static String getFirstDayOfMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the fields taken from now, so only the year, month and day set here
        // count. month is Calendar's zero-based month, where 0 is January.
        calendar.clear();
        calendar.set(year, month, 1);
        return formatDate(calendar.getTime(), DATE_FORMAT);
    }

    public static String getLastDayOfMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // getActualMaximum reads the length of the month set just above, giving 28, 29, 30 or 31.
        // Month 1 of a leap year gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDate(calendar.getTime(), DATE_FORMAT);
    }

    public static Date getFirstDateOfWeek(int week, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Week numbering and the first day of the week follow the default locale's rules, so the
        // same week and year can start on a different day on another device.
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR carries into months and years. Adding 1 to a year's last day gives
        // the next year's first day, and negative days go back.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    // ---- fields ----

    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** Calendar.DAY_OF_WEEK of the date (Sunday = 1). */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    // ---- spans ----

    /** end minus start, in milliseconds. */
    public static long millisBetween(Date start, Date end) {
        // The result is negative when end precedes start, and a null date throws a
        // NullPointerException.
        return end.getTime() - start.getTime();
    }

    public static long millisToDays(long millis) {
        // The conversion truncates: 47 hours in milliseconds gives 1 day.
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    public static long millisToHours(long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis);
    }

    // ---- comparisons ----

    public static boolean isAfter(Date date, Date other) {
        // A null on either side gives false.
        return date != null && other != null && date.after(other);
    }

    public static boolean isBefore(Date date, Date other) {
        return date != null && other != null && date.before(other);
    }

    public static boolean isAfter(Calendar date, Calendar other) {
        // Calendar.after compares the two instants, not the fields.
        return date != null && other != null && date.after(other);
    }

    public static boolean isAfter(String date, String other) {
        // Both texts go through the known forms, and an unreadable one makes the answer false.
        return isAfter(parseDate(date), parseDate(other));
    }

    public static boolean isBefore(String date, String other) {
        return isBefore(parseDate(date), parseDate(other));
    }

    public static boolean isAfter(String date, String other, String pattern) {
        return isAfter(parseDate(date, pattern), parseDate(other, pattern));
    }

    public static boolean isBefore(String date, String other, String pattern) {
        return isBefore(parseDate(date, pattern), parseDate(other, pattern));
    }

    public static boolean isDateAfter(String date, String other, String pattern) {
        return isAfter(date, other, pattern);
    }

    public static boolean isDateBefore(String date, String other, String pattern) {
        return isBefore(parseDate(date, pattern), parseDate(other, pattern));
    }

    public static boolean isSameDate(String date, String other, String pattern) {
        Date first = parseDate(date, pattern);
        Date second = parseDate(other, pattern);
        // The dates must be equal to the millisecond after parsing. Two unreadable texts give
        // false, not true.
        return first != null && first.equals(second);
    }

    public static boolean isAfterNow(String date) {
        return isAfter(parseDate(date), new Date());
    }

    public static boolean isBeforeNow(String date) {
        return isBefore(parseDate(date), new Date());
    }

    public static boolean isBeforeNow(String date, String pattern) {
        return isBefore(parseDate(date, pattern), new Date());
    }

    /** True when the date has passed; an empty or unreadable date counts as passed. */
    public static boolean isExpired(String date) {
        Date parsed = parseDate(date);
        // An unreadable date counts as expired, whereas isBeforeNow gives false for it.
        return parsed == null || parsed.before(new Date());
    }

    /** True when the date falls on a day before today. */
    public static boolean isBeforeToday(String date) {
        Date parsed = parseDate(date);
        // The date is compared with midnight at the start of today, so any time earlier today does
        // not count as before today.
        return parsed != null && parsed.before(startOfDay(new Date()).getTime());
    }

    /** True while now is before the end (23:59:59) of the given day. */
    public static boolean isBeforeEndOfDay(String day) {
        Date parsed = parseDate(day);
        if (parsed == null) {
            return false;
        }
        // The end is the next day's midnight, so every moment of the given day up to its last
        // millisecond counts.
        Calendar end = startOfDay(parsed);
        end.add(Calendar.DAY_OF_YEAR, 1);
        return new Date().before(end.getTime());
    }

    /** True when today lies between the two days, both included. */
    public static boolean isBetweenDays(Date start, Date end) {
        if (start == null || end == null) {
            return false;
        }
        Date today = startOfDay(new Date()).getTime();
        // All three dates are cut to midnight, so the times in start and end do not matter; start
        // and end both set to today give true.
        return !today.before(startOfDay(start).getTime()) && !today.after(startOfDay(end).getTime());
    }

    /** True when date lies between start and end, both included. */
    public static boolean isBetweenInclusive(Date start, Date end, Date date) {
        if (start == null || end == null || date == null) {
            return false;
        }
        // Using !before and !after makes both ends inclusive.
        return !date.before(start) && !date.after(end);
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        // Year plus day of year picks out one calendar day, each read in that calendar's own time
        // zone.
        return first != null && second != null
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(String first, String second) {
        return isSameDay(parseCalendar(first), parseCalendar(second));
    }

    public static boolean isSameDayOfYear(String first, String second, String pattern) {
        return isSameDay(parseCalendar(first, pattern), parseCalendar(second, pattern));
    }

    public static boolean isDifferentDay(String first, String second) {
        // An unreadable date on either side makes isSameDay false, so this method gives true for
        // it.
        return !isSameDay(first, second);
    }

    public static boolean datesDiffer(String first, String second) {
        return isDifferentDay(first, second);
    }

    public static boolean isSameDayAsToday(Date date) {
        return isSameDay(toCalendar(date), Calendar.getInstance());
    }

    public static boolean isToday(String date) {
        return isSameDay(parseCalendar(date), Calendar.getInstance());
    }

    /** True when the date's day and month are today's (birthdays, anniversaries). */
    public static boolean isSameMonthAndDay(String date) {
        Calendar calendar = parseCalendar(date);
        Calendar today = Calendar.getInstance();
        // The year is ignored, and an unreadable date gives false.
        return calendar != null
                && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }

    /** True when the date lies no more than the given minutes away from now, either side. */
    public static boolean isWithinMinutesOfNow(int minutes, Date date) {
        return isWithinMinutes(minutes, date, new Date());
    }

    public static boolean isWithinMinutes(int minutes, Date date, Date other) {
        // Math.abs makes the window two-sided. A window of 5 minutes allows up to 300000 ms either
        // way.
        return date != null && other != null && Math.abs(date.getTime() - other.getTime()) <= minutes * MINUTE;
    }

    /** True when the date is in the past, no more than the given minutes before now. */
    public static boolean isWithinMinutesBefore(int minutes, Date date) {
        if (date == null) {
            return false;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // diff >= 0 leaves out future dates, and a date exactly now is inside the window.
        return diff >= 0 && diff <= minutes * MINUTE;
    }

    /** True when the date is to come, no more than the given minutes after now. */
    public static boolean isWithinMinutesAfter(int minutes, Date date) {
        if (date == null) {
            return false;
        }
        long diff = date.getTime() - System.currentTimeMillis();
        // diff >= 0 leaves out past dates; this mirrors isWithinMinutesBefore.
        return diff >= 0 && diff <= minutes * MINUTE;
    }

    public static boolean isNearBefore(int minutes, Date date) {
        return isWithinMinutesBefore(minutes, date);
    }

    public static boolean isNearAfter(int minutes, Date date) {
        return isWithinMinutesAfter(minutes, date);
    }

    private static Calendar startOfDay(Date date) {
        // The four time fields are zeroed in the default time zone, giving that day's first
        // moment. A new Calendar is returned, so callers may move it, as isBeforeEndOfDay does.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
