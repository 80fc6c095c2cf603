/*
 * Builds a LoginPresenter over a recorded ItemsView with an empty Intent and expects
 * IllegalArgumentException whose first app frame is AppDatabase.initKey, reached while
 * SessionPresenter is being constructed.
 */
package app.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
 * Login as LoginActivity starts it: the presenter over the login screen, which checks the fields
 * that the login button hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final ItemsView view = Recorder.view(ItemsView.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void loginStopsAtTheCipherKeyBeforeAnyFieldIsChecked() {
        // The empty Intent carries no extras or data.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new LoginPresenter(view, new Intent()));

        assertEquals("app.storage2.AppDatabase.initKey", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.login.presenter.SessionPresenter.<init>"));
        // calls stays empty: the view is given nothing before construction stops.
        assertTrue(calls.isEmpty());
    }
}
