/*
 * Builds TicketDetailPresenter from a recorded DetailTicketView and an empty Intent. It expects an
 * IllegalArgumentException raised in AppDatabase.initKey while DetailTicketInteractor is being
 * constructed.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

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
 * Taking a ticket action: the detail screen's presenter builds the interactor that sends the
 * actions, and that interactor opens the database first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketDetailPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void aTicketActionStopsAtTheDatabaseKeyOfItsInteractor() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        DetailTicketView screen = Recorder.view(DetailTicketView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new TicketDetailPresenter(screen, new Intent()));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, DetailTicketInteractor.class.getName() + ".<init>"));
    }
}
