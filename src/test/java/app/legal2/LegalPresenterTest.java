/*
 * Builds a LegalPresenter over a recorded LegalView and expects its constructor to throw
 * IllegalArgumentException, first raised in AppDatabase.initKey while LegalRepositoryImpl is being
 * constructed.
 */
package app.legal2;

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
 * The legal terms as LegalActivity opens them: the presenter that shows and accepts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LegalPresenterTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Built with calls once per test instance, so the list starts empty in each test.
     */
    private final LegalView view = Recorder.view(LegalView.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void legalTermsStopAtTheCipherKeyBeforeTheyAreShown() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new LegalPresenter(view));

        // The first entry of Stops.appFrames must be initKey, while the repository constructor
        // only has to match thrownIn.
        assertEquals("app.storage2.AppDatabase.initKey", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.legal2.LegalRepositoryImpl.<init>"));
        assertTrue(calls.isEmpty());
    }
}
