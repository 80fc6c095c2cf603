/*
 * Tests the working-hours dialog under Robolectric: one case pins where building the dialog
 * throws, and the other sends a save to a local test server that refuses it, then checks which
 * callback runs. The LocalServer rule is the server whose code and reply each test sets, and
 * AppStatics.reset runs before each test so static values left by one test cannot change the next.
 */
package app.workinghours3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import api.SaveRequests;
import app.model.UserSession;
import app.model.WorkingHours;
import app.network.LocalServer;
import support.AppStatics;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkingHoursDialogTest {

    /**
     * As a JUnit rule it wraps every test in this class; tests choose the answer by setting its
     * public code and reply fields.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void freshProcess() {
        // Runs before every test, so both cases start from the same static state.
        AppStatics.reset();
    }

    @Test
    public void clockingInStopsWhereItsStatusRequestOpensAppDatabase() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Only session_id is read from this JSON; no other session field is given a value.
        UserSession employee = new Gson().fromJson("{\"session_id\":\"s1\"}", UserSession.class);
        // The constructor loads its data at once, and the two frame checks below tie the
        // IllegalArgumentException to AppDatabase.initKey reached through loadData.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new WorkingHoursDialog(screen, employee, null, null, 1, 0, null));
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.workinghours3.WorkingHoursDialog.loadData"));
    }

    @Test
    public void aClockInSaveTheServerRefusesEndsInFailureCall() throws Exception {
        // A 500 status with an empty body is the refusal; the save should end in failureCall with
        // a ConnectionServiceException.
        server.code = 500;
        server.reply = "";
        // The callback may run on another thread, so the latch holds the test until one callback
        // has run and the reference records which one it was.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();
        SaveRequests.send("{}", new SaveRequests.SaveCallback() {
            @Override
            public void onWorkingHoursUpdated(WorkingHours workingHours) {
                outcome.set("updated");
                done.countDown();
            }

            @Override
            public void failureCall(HappyException exception) {
                // Any other HappyException type is recorded as other, so the assertion below fails
                // if the refusal arrives as a different exception type.
                outcome.set(exception instanceof ConnectionServiceException ? "failure" : "other");
                done.countDown();
            }
        });

        // await returns false after five seconds with no callback, so a save that never calls back
        // fails here instead of hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("failure", outcome.get());
    }
}
