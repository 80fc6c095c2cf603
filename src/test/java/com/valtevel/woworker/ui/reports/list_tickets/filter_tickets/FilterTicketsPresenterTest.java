/*
 * Builds FilterTicketsPresenter from a recorded FilterTicketsView and an empty Intent. It expects
 * an IllegalArgumentException raised in AppDatabase.initKey while FilterTicketsLoader is being
 * constructed.
 */
package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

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

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Filtering the tickets: the filter screen's presenter loads the fields of the ticket type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterTicketsPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void theFilterStopsAtTheDatabaseKeyBeforeItsFieldsLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        FilterTicketsView screen = Recorder.view(FilterTicketsView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new FilterTicketsPresenter(screen, new Intent()));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, FilterTicketsLoader.class.getName() + ".<init>"));
    }
}
