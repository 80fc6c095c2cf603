/*
 * Builds DetailBlockPresenter on a recorded EvaluationView and expects an
 * IllegalArgumentException. The exception must pass through AppDatabase.initKey inside the
 * BlockRepository constructor.
 */
package com.valtevel.woworker.ui.profile.evaluations.block_detail;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import contracts.EvaluationView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * A block of an evaluation period, opened from the period's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailBlockPresenterTest {

    @Before
    public void freshApp() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void blockOpeningStopsAtTheDatabaseKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorded calls go into a list that nothing reads, since this test checks only where
        // the constructor stops.
        EvaluationView view = Recorder.view(EvaluationView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new DetailBlockPresenter(view));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, BlockRepository.class.getName() + ".<init>"));
    }
}
