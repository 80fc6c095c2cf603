/*
 * Shows that StartupPresenter's constructor fails inside StartupModel when AppDatabase.initKey
 * decodes its key, before the splash view receives any call. The calls list shared with the
 * recording view proves that no view method ran.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * The start as SplashActivity runs it: StartupPresenter over the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupPresenterTest {

    /**
     * Recorder.view appends each method call on the view to this list.
     */
    private final List<String> calls = new ArrayList<>();
    private final StartupView view = Recorder.view(StartupView.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void startStopsAtTheCipherKeyBeforeTheSplashShows() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new StartupPresenter(view));

        assertEquals("bad base-64", stop.getMessage());
        // initKey must be the innermost app frame, so the failure starts at the key decoding and
        // not deeper in storage.
        assertEquals("app.storage2.AppDatabase.initKey", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.startup.StartupModel.<init>"));
        // An empty list shows the failure happened before the presenter touched the splash view.
        assertTrue(calls.isEmpty());
    }
}
