/*
 * Builds an IncidenceFormPresenter over a recorded IncidenceFormView and expects the constructor
 * itself to throw IllegalArgumentException from AppDatabase.initKey, reached while
 * IncidenceRemoteModel is being constructed.
 */
package app.incidence;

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
 * The planned working-hours entry as PlannedRegisterActivity builds its presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IncidenceFormPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void savingAPlannedEntryStopsWhereItsModelOpensTheDatabase() {
        List<String> calls = new ArrayList<>();
        // The recorder gets no activity; calls must stay empty, so the view receives nothing
        // before construction stops.
        IncidenceFormView screen = Recorder.view(IncidenceFormView.class, calls);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new IncidenceFormPresenter(screen));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.incidence.IncidenceRemoteModel.<init>"));
        assertTrue(calls.isEmpty());
    }
}
