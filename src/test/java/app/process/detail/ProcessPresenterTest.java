/*
 * Builds a ProcessPresenter for a ProcessScreen from Recorder.view and expects an
 * IllegalArgumentException. The trace must pass through both AppDatabase.initKey and
 * ProcessModelImpl's constructor, which shows the presenter builds its model while it is being
 * constructed.
 */
package app.process.detail;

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

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Opening a process: the detail presenter builds its model, which keeps the cached process in the
 * database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessPresenterTest {

    @Before
    public void reset() {
        AppStatics.reset();
    }

    @Test
    public void openingAProcessStopsAtTheDatabaseKeyOfItsModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Recorder.view supplies the ProcessScreen from the given list and activity, so the
        // presenter has a view without a real screen.
        ProcessScreen screen = Recorder.view(ProcessScreen.class, new ArrayList<>(), activity);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new ProcessPresenter(screen));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        // The frame name is built from ProcessModelImpl.class, so it stays correct if the class
        // moves to another package.
        assertTrue(Stops.thrownIn(stop, ProcessModelImpl.class.getName() + ".<init>"));
    }
}
