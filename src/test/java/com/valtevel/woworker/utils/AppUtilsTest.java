/*
 * Pins AppUtils helpers by example: trimming, extension parsing, integer parsing with a fallback,
 * plural wording, minute rounding, size clamping, value wrapping, dark-color detection, and the
 * accent kept when a theme has no secondary color.
 */
package com.valtevel.woworker.utils;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {

    @Test
    public void textHelpersGiveWhatTheirCallersShow() {
        // trimEnd strips trailing spaces, newlines and tabs, and gives an empty string for blank
        // input. getExtension takes the text after the last dot with its case kept, so the dot in
        // v1.2 is skipped and a name without a dot gives "".
        assertEquals("see you", AppUtils.trimEnd("see you \n\t").toString());
        assertEquals("", AppUtils.trimEnd("   ").toString());
        assertEquals("PDF", AppUtils.getExtension("https://host/files/v1.2/report.PDF"));
        assertEquals("", AppUtils.getExtension("README"));
        assertTrue(AppUtils.isZoomable("report.PDF"));
        assertFalse(AppUtils.isZoomable("report"));
        // Input that is not all digits, or is null, falls back to the default instead of throwing.
        assertEquals(12, AppUtils.parseIntOrDefault("12", 5));
        assertEquals(5, AppUtils.parseIntOrDefault("12a", 5));
        assertEquals(5, AppUtils.parseIntOrDefault(null, 5));
    }

    @Test
    public void pluralFormFollowsTheCount() {
        assertTrue(AppUtils.pluralize("none", "one", "many", 1).matches("1.*one"));
        assertTrue(AppUtils.pluralize("none", "one", "many", 3).matches("3.*many"));
        assertTrue(AppUtils.pluralize("none", "one", "many", 0).matches("0.*none"));
    }

    @Test
    public void numberRulesRoundClampAndWrap() {
        // Results are multiples of 60: 89 gives 60, 90 gives 120 and -89 gives -60, so 90 is where
        // rounding turns upward.
        assertEquals(60, AppUtils.roundToNearestMinute(89));
        assertEquals(120, AppUtils.roundToNearestMinute(90));
        assertEquals(-60, AppUtils.roundToNearestMinute(-89));
        assertEquals(250, AppUtils.clampSize(1000, 100, 10));
        assertEquals(2000, AppUtils.clampSize(1000, 10, 100));
        assertEquals(1, AppUtils.getNextValue(7));
        assertTrue(AppUtils.isDarkColor(Color.RED));
        assertFalse(AppUtils.isDarkColor(Color.WHITE));
    }

    @Test
    public void aThemeWithoutASecondaryColorKeepsTheDefaultAccent() {
        // With no secondary color passed, accentColor stays at its default of Color.GRAY.
        AppUtils.setThemeColors("#336699", null, null);
        assertEquals(Color.GRAY, AppUtils.accentColor);
    }
}
