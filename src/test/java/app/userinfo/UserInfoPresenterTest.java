/*
 * Checks that UserInfoPresenter.uploadInfo posts to the API and that, when the server answers with
 * status 0, the view receives only errorService. A session is initialised through the database
 * first. The MemoryStore shadow is cleared along with the statics before each test so that rows
 * from another test don't carry over.
 */
package app.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.UserSession;
import app.network.LocalServer;
import app.storage2.AppDatabase;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;

/**
 * Saving one information item of the profile, as UserInfoListPresenter asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class UserInfoPresenterTest {

    @Rule
    public final LocalServer server = new LocalServer();

    private final List<String> calls = new ArrayList<>();

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void aSaveReplyThatIsNotOkShowsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserSession.init(AppDatabase.getInstance(context), new Gson().fromJson("{\"id\":\"u1\"}", UserSession.class));
        UserInfoPresenter presenter = new UserInfoPresenter(context);
        presenter.setView(Recorder.view(UserInfoView.class, calls));
        // Only the body is set, so the HTTP status stays at the LocalServer default and the error
        // comes from the body's status value.
        server.reply = "{\"status\":0}";

        presenter.uploadInfo(new UserInfo(), "Ana");
        Recorder.awaitCall(calls, "errorService");

        // Only the /api/ prefix is checked, so the test does not fix which endpoint saves the
        // item.
        assertTrue(server.lastRequest, server.lastRequest.startsWith("POST /api/"));
        // The exact list shows that no other view call, such as a success or loading call, came
        // before the error.
        assertEquals(List.of("errorService"), calls);
    }
}
