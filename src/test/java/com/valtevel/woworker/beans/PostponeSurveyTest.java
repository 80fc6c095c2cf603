/*
 * Exercises PostponeSurvey as a list of PostponeSurveyInfo entries that are found and removed by
 * an id given as a string, and the ten-minute postponement check on one entry.
 */
package com.valtevel.woworker.beans;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PostponeSurveyTest {

    @Test
    public void postponedSurveyIsFoundByItsIdAndItsPostponementEndsAfterTenMinutes() {
        long postponedAt = 1_000_000L;
        // Times are in milliseconds: five minutes after 1,000,000 is 1,300,000, still inside the
        // postponement; eleven minutes after is 1,660,000, past it.
        PostponeSurveyInfo info = new PostponeSurveyInfo(42, postponedAt, 1);
        PostponeSurvey surveys = new PostponeSurvey(new ArrayList<>());
        surveys.addItem(info);

        assertSame(info, surveys.searchInfoSurveyById("42"));
        assertNull(surveys.searchInfoSurveyById("7"));
        assertFalse(info.timePostponeFinish(postponedAt + 5 * 60 * 1000L));
        assertTrue(info.timePostponeFinish(postponedAt + 11 * 60 * 1000L));
    }

    @Test
    public void removingASurveyOnlyReportsSurveysThatWerePostponed() {
        // Built with a null list, yet addItem, removal and getList all work afterwards without a
        // NullPointerException.
        PostponeSurvey surveys = new PostponeSurvey(null);
        surveys.addItem(new PostponeSurveyInfo(3, 0L, 2));

        // An id that was never added returns false and leaves entry 3 in place.
        assertFalse(surveys.removeInfoSurveyById("4"));
        assertTrue(surveys.removeInfoSurveyById("3"));
        assertTrue(surveys.getList().isEmpty());
    }
}
