/*
 * Builds SettlementAddPresenter on a recorded ISettlementAddView and expects an
 * IllegalArgumentException. The exception must pass through AppDatabase.initKey inside the
 * SettlementAddModel constructor.
 */
package com.valtevel.woworker.ui.profile.expenses.settlement.add;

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

import settlementadd.ISettlementAddView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Adding a settlement: the add presenter builds the model that loads the expenses to settle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettlementAddPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void addingASettlementStopsAtTheDatabaseKeyOfItsModel() {
        // The activity is only built, not set up, because it serves only as the context for the
        // recorded view.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        ISettlementAddView screen = Recorder.view(ISettlementAddView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new SettlementAddPresenter(screen));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, SettlementAddModel.class.getName() + ".<init>"));
    }
}
