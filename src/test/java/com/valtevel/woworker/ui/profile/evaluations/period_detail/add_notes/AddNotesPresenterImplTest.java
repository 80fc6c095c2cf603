/*
 * Builds AddNotesPresenterImpl from a recorded AddNotesView and an Intent aimed at
 * AddNotesActivity. It expects an IllegalArgumentException raised in AppDatabase.initKey while
 * AddNotesRequests is being constructed.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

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

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * A note added to an evaluation period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddNotesPresenterImplTest {

    @Before
    public void freshApp() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void addingANoteStopsAtTheDatabaseKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The recorded calls go into a list that nothing reads, since only the stopping point is
        // checked.
        AddNotesView view = Recorder.view(AddNotesView.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new AddNotesPresenterImpl(view, new Intent(activity, AddNotesActivity.class)));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, AddNotesRequests.class.getName() + ".<init>"));
    }
}
