/*
 * Builds VacationRequestPresenter from a recorded VacationRequestView and an empty Intent. It
 * expects an IllegalArgumentException raised in AppDatabase.initKey while VacationRepository is
 * being constructed.
 */
package com.valtevel.woworker.ui.profile.vacations.vacation_request;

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

import vacationrequest.VacationRequestView;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * The list of vacation requests: the presenter builds the repository of the requests first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VacationRequestPresenterTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void theRequestListStopsAtTheDatabaseKeyOfItsRepository() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        VacationRequestView screen = Recorder.view(VacationRequestView.class, new ArrayList<>(), activity);

        // The Intent is empty, so the constructor reaches the repository with no extras to read.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new VacationRequestPresenter(screen, new Intent()));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, VacationRepository.class.getName() + ".<init>"));
    }
}
