/*
 * Checks that building a SurveyDetailPresenter from a DetailSurveyActivity throws
 * IllegalArgumentException with the message "bad base-64". The throw comes from
 * AppDatabase.initKey, reached from SurveyDetailRepository's constructor. AppStatics.reset runs
 * before each test.
 */
package com.valtevel.woworker.ui.survey.detail_survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * DetailSurveyActivity.onCreate builds its presenter, whose repository keeps the answers in
 * AppDatabase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SurveyDetailPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void answeringASurveyStopsAtTheDatabaseKeyBeforeTheFirstQuestion() {
        // The activity is only constructed, not created, and is given an empty Intent. The
        // presenter is then built by hand from that screen and its Intent.
        DetailSurveyActivity screen = Robolectric.buildActivity(DetailSurveyActivity.class, new Intent()).get();

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new SurveyDetailPresenter(screen, screen.getIntent()));

        assertEquals("bad base-64", stop.getMessage());
        // Both frames must be found by Stops.thrownIn: the key setup, and the repository
        // constructor that reaches it.
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, SurveyDetailRepository.class.getName() + ".<init>"));
    }
}
