/*
 * Saves one UserSession through SessionPresenter and reads the saved users back through a separate
 * HomePresenter on the same application context. Storage runs on the MemoryStore shadow, whose
 * rows are cleared before each test, so the count of 1 reflects only what this test saved.
 */
package app.login.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.UserSession;
import app.wall.HomePresenter;
import support.AppStatics;
import support.MemoryStore;

/**
 * The users who ever logged in, as the session saves them and the home screen reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class SessionPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void aUserWhoLoggedInIsAmongTheSavedUsersOfTheHomeScreen() {
        UserSession ana = new Gson().fromJson("{\"id\":\"u1\"}", UserSession.class);

        // Only the session and the two strings are set; the remaining arguments are null, null and
        // false.
        new SessionPresenter(context).saveSession(ana, "token", "secret", null, null, false);

        assertEquals(1, new HomePresenter(context).getSavedUsers().size());
    }
}
