package biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The biometric lock as BiometricActivity drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BiometricPresenterTest {

    static class LockScreen implements BiometricView {
        final List<String> calls = new ArrayList<>();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        public void showMessage(String title, String message) { calls.add("message"); }
        public void setListeners() { calls.add("listeners"); }
        public void showBiometricPrompt() { calls.add("prompt"); }
        public Activity getActivity() { return activity; }
    }

    private final LockScreen view = new LockScreen();
    private final BiometricPresenter presenter = new BiometricPresenterImpl(view);

    @Test
    public void lockShowsTheMessageThenThePrompt() {
        presenter.start();
        assertEquals(List.of("listeners", "message", "prompt"), view.calls);
    }

    @Test
    public void completedLoginClosesTheLockWithTheCodeTheLoginWaitsFor() {
        presenter.completeLogin();
        assertEquals(136, shadowOf(view.activity).getResultCode());
        assertTrue(view.activity.isFinishing());
    }

    @Test
    public void cancellingLeavesForTheLoginScreen() {
        presenter.cancel();
        Intent next = shadowOf(view.activity).getNextStartedActivity();
        assertEquals("com.valtevel.woworker.ui.login.login.LoginActivity", next.getComponent().getClassName());
        assertTrue(view.activity.isFinishing());
    }
}
