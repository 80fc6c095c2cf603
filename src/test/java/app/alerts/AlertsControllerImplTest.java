/*
 * Builds AlertsControllerImpl from profile and session JSON and counts the rows it adds as
 * children. It checks how many rows each flag adds to the two shown with no flags set. Clicks go
 * to a listener made by Recorder over the opened list, so the test checks a tap by which name ends
 * up in that list.
 */
package app.alerts;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.UserProfile;
import app.model.UserSession;
import app.wall.MessageAdapter;
import support.Recorder;

import static org.junit.Assert.assertEquals;

/**
 * The profile's options: each row follows a flag of the profile or the session, and a tap opens
 * that option through the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertsControllerImplTest {

    private final List<String> opened = new ArrayList<>();

    private MessageAdapter listener() {
        return Recorder.view(MessageAdapter.class, opened);
    }

    private AlertsControllerImpl summary(String profile, String session) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return new AlertsControllerImpl(activity, activity, new Gson().fromJson(profile, UserProfile.class),
                new Gson().fromJson(session, UserSession.class), listener());
    }

    @Test
    public void evaluatorOpensTheTeamEvaluations() {
        // With evaluator_enable set there are 2 + 1 = 3 rows, and the test expects the second
        // child, index 1, to be the evaluations row.
        AlertsControllerImpl summary = summary("{\"evaluator_enable\":1}", "{\"config\":{}}");

        assertEquals(3, summary.getChildCount());
        summary.getChildAt(1).performClick();

        assertEquals(Collections.singletonList("openEvaluationsGroup"), opened);
    }

    @Test
    public void rowsFollowTheSwitches() {
        assertEquals(2, summary("{}", "{\"config\":{}}").getChildCount());
        // The two session flags together give 2 + 2 = 4 rows; labor_enable in the profile alone
        // also gives 4, so that one flag adds two rows.
        assertEquals(4, summary("{}", "{\"config\":{\"skills_enabled\":1,\"convertibles_enabled\":1}}").getChildCount());
        assertEquals(4, summary("{\"labor_enable\":1}", "{\"config\":{}}").getChildCount());
    }
}
