/*
 * Checks DateUtils on the strings the screens show and the server receives. It covers relative
 * time, same-day comparison and reformatting, ASCII digits under a locale whose default formatting
 * may use other digits, and the fallbacks for unparseable input.
 */
package app.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilsTest {

    @Test
    public void serverDatesGiveWhatTheScreensShow() {
        // Formats a moment 3 minutes in the past with SERVER_FORMAT, so formatRelativeTime parses
        // its own format back.
        String threeMinutesAgo = new SimpleDateFormat(DateUtils.SERVER_FORMAT, Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 3 * 60 * 1000L));

        assertEquals("3 minutes ago", DateUtils.formatRelativeTime(threeMinutesAgo));
        // Two times on the same calendar day count as the same day, even hours apart.
        assertTrue(DateUtils.isSameDay("2024-05-02 09:00:00", "2024-05-02 18:30:00"));
        // Two minutes apart across midnight are different days.
        assertFalse(DateUtils.isSameDay("2024-05-02 23:59:00", "2024-05-03 00:01:00"));
        assertEquals("02/05/2024", DateUtils.reformatDate("2024-05-02", DateUtils.DATE_FORMAT, "dd/MM/yyyy"));
    }

    @Test
    public void datesForTheServerKeepAsciiDigitsInEveryLanguage() {
        Locale device = Locale.getDefault();
        // Switches the default locale to Arabic (Egypt), so any formatter that relies on the
        // default locale would show up in the digits.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            Date day = new GregorianCalendar(2024, Calendar.MAY, 2, 9, 0, 0).getTime();

            // 9:00 on the day built above must come out with ASCII digits in the server layout.
            assertEquals("2024-05-02 09:00:00", DateUtils.formatIsoDate(day));
            assertTrue(DateUtils.getCurrentDate().matches("[0-9]{4}-[0-9]{2}-[0-9]{2}"));
        } finally {
            // Restores the device locale so later tests are not affected.
            Locale.setDefault(device);
        }
    }

    @Test
    public void unreadableDatesAreHandedBack() {
        // parseDate returns null when it can't parse the input.
        assertNull(DateUtils.parseDate("not a date"));
        // formatRelativeTime gives an empty string instead of throwing.
        assertEquals("", DateUtils.formatRelativeTime("not a date"));
        // reformatDate returns the input unchanged when it can't be parsed.
        assertEquals("soon", DateUtils.reformatDate("soon", DateUtils.DATE_FORMAT, "dd/MM/yyyy"));
        // Unparseable input is never the same day, even when compared with itself.
        assertFalse(DateUtils.isSameDay("soon", "soon"));
    }
}
