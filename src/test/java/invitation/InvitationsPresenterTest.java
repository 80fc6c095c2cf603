/*
 * Three checks on InvitationsPresenter. Plain construction fails where InvitationsDataSource opens
 * AppDatabase. With MemoryStore as a shadow the presenter does build: it reports a connection
 * error to its view as errorService, and it carries the search text into the next page's request
 * to the local server. Statics and MemoryStore rows are cleared before each test.
 */
package invitation;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.model.UserSession;
import app.network.LocalServer;
import app.storage2.AppDatabase;
import app.util.LanguageManager;
import strings.StringDecoder;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * An invitation is answered from the invitations screen, whose presenter opens the app's database
 * through its data source before any list or request exists; its pages come from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InvitationsPresenterTest {

    /**
     * Receives the presenter's requests so that a test can wait for one and read its text.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void forgetInstances() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void answeringStopsWhereTheDataSourceOpensTheDatabase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new InvitationsPresenter(Recorder.view(InvitationsScreen.class, new ArrayList<>(), activity));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(Stops.thrownIn(expected, "invitation.InvitationsDataSource.<init>"));
            assertTrue(Stops.thrownIn(expected, "app.storage2.AppDatabase.initKey"));
        }
    }

    @Test
    @Config(shadows = MemoryStore.class)
    public void aFailedFirstPageShowsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        InvitationsPresenter presenter = new InvitationsPresenter(Recorder.view(InvitationsScreen.class, calls, activity));

        presenter.showError(new ConnectionServiceException());

        assertTrue(calls.contains("errorService"));
    }

    @Test
    @Config(shadows = MemoryStore.class)
    public void theNextPageOfASearchKeepsItsText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LanguageManager and a UserSession for user u1 are set up before the presenter makes any
        // request.
        LanguageManager.init(activity);
        UserSession.init(AppDatabase.getInstance(activity), new Gson().fromJson("{\"id\":\"u1\"}", UserSession.class));
        InvitationsPresenter presenter = new InvitationsPresenter(Recorder.view(InvitationsScreen.class, new ArrayList<>(), activity));
        Bundle arguments = new Bundle();
        // The arguments carry an empty Story under the key that readArguments looks up.
        arguments.putSerializable(StringDecoder.decode(-518973617492588L), new Story());
        presenter.readArguments(arguments);

        // The first search's request is awaited and lastRequest is then cleared, so the next
        // awaitRequest waits for the load-more request instead of returning the first one again.
        presenter.search("ana", true);
        server.awaitRequest();
        server.lastRequest = null;
        presenter.onLoadMore();

        // The second page's request must still contain the quoted search text.
        assertTrue(server.awaitRequest().contains("\"ana\""));
    }
}
