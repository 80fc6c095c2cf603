/*
 * Builds PeriodDetailPresenter from a recorded IPeriodDetailView and an Intent aimed at
 * DetailPeriodActivity. It expects an IllegalArgumentException raised in AppDatabase.initKey while
 * PeriodDetailRequests is being constructed.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import contracts.IPeriodDetailView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * An evaluation period's detail, the first step of an evaluation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeriodDetailPresenterTest {

    @Before
    public void freshApp() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void periodOpeningStopsAtTheDatabaseKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        IPeriodDetailView view = Recorder.view(IPeriodDetailView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new PeriodDetailPresenter(view, new Intent(activity, DetailPeriodActivity.class)));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, PeriodDetailRequests.class.getName() + ".<init>"));
    }
}
