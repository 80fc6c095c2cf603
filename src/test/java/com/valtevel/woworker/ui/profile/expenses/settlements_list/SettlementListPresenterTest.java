/*
 * Builds SettlementListPresenter on a recorded SettlementsView and expects an
 * IllegalArgumentException. The exception must pass through AppDatabase.initKey inside the
 * SettlementListLoader constructor.
 */
package com.valtevel.woworker.ui.profile.expenses.settlements_list;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.expenses.mvp.SettlementsView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Listing the settlements: the list presenter builds the loader that caches them in the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettlementListPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void theSettlementsListStopsAtTheDatabaseKeyOfItsLoader() {
        // The activity is only built, not set up, because it serves only as the context for the
        // recorded view.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        SettlementsView screen = Recorder.view(SettlementsView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new SettlementListPresenter(screen));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, SettlementListLoader.class.getName() + ".<init>"));
    }
}
