/*
 * Restores AreaPresenterImpl from a Bundle that holds group id g9 and loads it against a
 * LocalServer with no reply set. It checks that the last request went to list_groups and that the
 * view was told to show the area list. The session is built with only an id, and MemoryStore rows
 * are cleared, so g9 can only come from the server.
 */
package area;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.UserSession;
import app.network.LocalServer;
import app.storage2.AppDatabase;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;

/**
 * The area screen (WallActivity) opened with a group id its session doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class AreaPresenterImplTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void anAreaTheServerDoesNotListEitherShowsTheAreaList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.init(AppDatabase.getInstance(activity), new Gson().fromJson("{\"id\":\"u1\"}", UserSession.class));
        List<String> calls = new ArrayList<>();
        AreaPresenterImpl presenter = new AreaPresenterImpl(Recorder.view(AreaView.class, calls, activity));
        Bundle state = new Bundle();
        // group_id is the key restoreState reads. g9 is in neither the fresh session nor the
        // cleared store.
        state.putString("group_id", "g9");
        presenter.restoreState(state);

        presenter.load();
        // awaitCall blocks until showAreaList is recorded, since load answers after the request
        // completes.
        Recorder.awaitCall(calls, "showAreaList");

        assertTrue(server.lastRequest, server.lastRequest.startsWith("POST /api/list_groups "));
        // The recorded calls are the failure message, so a different outcome shows up in the
        // report.
        assertTrue(calls.toString(), calls.contains("showAreaList"));
    }
}
