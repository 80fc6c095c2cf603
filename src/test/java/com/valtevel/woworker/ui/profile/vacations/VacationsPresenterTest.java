/*
 * Builds VacationsPresenter from a recorded TicketsView and an empty Intent. It expects an
 * IllegalArgumentException raised in AppDatabase.initKey while VacationsDataLoader is being
 * constructed.
 */
package com.valtevel.woworker.ui.profile.vacations;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.calendar.TicketsView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Vacations on the calendar: the presenter builds the loader of the days before it reads the intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VacationsPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void theCalendarStopsAtTheDatabaseKeyOfItsLoader() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        TicketsView screen = Recorder.view(TicketsView.class, new ArrayList<>(), activity);

        // The Intent is empty, so the constructor reaches the loader with no extras to read.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new VacationsPresenter(screen, new Intent()));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, VacationsDataLoader.class.getName() + ".<init>"));
    }
}
