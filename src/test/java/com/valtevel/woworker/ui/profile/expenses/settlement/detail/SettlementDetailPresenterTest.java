/*
 * Builds SettlementDetailPresenter on a recorded SettlementListView and expects an
 * IllegalArgumentException. The exception must pass through AppDatabase.initKey inside the
 * SettlementDetailModel constructor.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.detail;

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

import app.settlement2.SettlementListView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Opening a settlement: the detail presenter builds the model that loads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettlementDetailPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void openingASettlementStopsAtTheDatabaseKeyOfItsModel() {
        // The activity is only built, not set up, because it serves only as the context for the
        // recorded view.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        SettlementListView screen = Recorder.view(SettlementListView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new SettlementDetailPresenter(screen));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, SettlementDetailModel.class.getName() + ".<init>"));
    }
}
