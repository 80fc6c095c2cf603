/*
 * Drives AreaPresenter.openArea for an area missing from the cached data, with a LocalServer reply
 * that lists the area, and checks that the view is told to open the wall. The activity,
 * LanguageManager and UserSession are set up first because the presenter runs with them in place.
 * Statics and the MemoryStore shadow's rows are cleared before each test so that no earlier
 * session carries over. Recorder collects the names of view methods as they are called, and
 * awaitCall waits for openWall.
 */
package app.areas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.CompanyArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.AreaResponse;
import app.model.UserSession;
import app.network.LocalServer;
import app.storage2.AppDatabase;
import app.util.LanguageManager;
import strings.StringDecoder;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;

/**
 * The area list (CompanyAreasFragment) opening an area picked from search that its session doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class AreaPresenterTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void aPickedAreaTheSessionDoesNotHoldIsLookedUpAndOpenedNotLeft() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageManager.init(activity);
        Gson gson = new Gson();
        // The session is built from JSON holding only an id and is stored through this activity's
        // database instance.
        UserSession.init(AppDatabase.getInstance(activity), gson.fromJson("{\"id\":\"u1\"}", UserSession.class));
        // The server's list of the user's groups holds the area, under the keys the parser reads.
        server.reply = new JSONObject().put(StringDecoder.decode(-137709370626668L), 1)
                .put(StringDecoder.decode(-137653536051820L), 1)
                .put(StringDecoder.decode(-139392997806700L), "{\"areas\":[{\"id\":\"g9\",\"name\":\"Team\"}]}").toString();
        List<String> calls = new ArrayList<>();
        AreaPresenter presenter = new AreaPresenter(Recorder.view(CompanyAreasFragmentView.class, calls, activity));

        // The area passed in has the same id and name as the one in the server's reply, so the
        // lookup can match it.
        presenter.openArea(gson.fromJson("{\"id\":\"g9\",\"name\":\"Team\"}", CompanyArea.class), true);
        // An empty AreaResponse carries no areas, so the cached data cannot supply g9.
        presenter.onDataCached(new AreaResponse());
        Recorder.awaitCall(calls, "openWall");

        // Checking that the last request is not a remove_member_group post shows that the picked
        // area was not left on the way to opening it.
        assertFalse(server.lastRequest, server.lastRequest.startsWith("POST /api/remove_member_group "));
        assertTrue(calls.contains("openWall"));
    }
}
