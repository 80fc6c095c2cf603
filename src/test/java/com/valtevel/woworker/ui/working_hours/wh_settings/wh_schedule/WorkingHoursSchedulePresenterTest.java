/*
 * Checks that constructing WorkingHoursSchedulePresenter with a recorder view and an empty Intent
 * throws IllegalArgumentException from AppDatabase.initKey, reached through
 * WorkingHoursScheduleRepository's constructor.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import support.AppStatics;
import support.Recorder;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkingHoursSchedulePresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void settingTheScheduleStopsWhereItsStoredConfigOpensAppDatabase() {
        // A plain started Activity supplies the context for the recorder view; the schedule screen
        // itself is never built.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WorkingHoursScheduleView view = Recorder.view(WorkingHoursScheduleView.class, new ArrayList<>(), screen);
        try {
            new WorkingHoursSchedulePresenter(view, new Intent());
            // fail runs only if construction returns normally. The catch takes
            // IllegalArgumentException alone, so any other exception also fails the test.
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(Stops.thrownIn(expected, "app.storage2.AppDatabase.initKey"));
            assertTrue(Stops.thrownIn(expected, WorkingHoursScheduleRepository.class.getName() + ".<init>"));
        }
    }
}
