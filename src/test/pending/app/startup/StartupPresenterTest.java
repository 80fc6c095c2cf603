package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.valtevel.woworker.utils.AppLifecycleListener;

import app.model.ModeInfo;
import app.model.UserSession;

/**
 * The start as SplashActivity runs it: the presenter shows the splash, checks the maintenance
 * mode, then routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupPresenterTest {

    /** Records what the presenter asks of the splash screen. */
    static class SplashView implements StartupView {
        final List<String> calls = new ArrayList<>();
        boolean blocking;
        boolean activeSession;

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return null; }
        public void finishLoading() { calls.add("finishLoading"); }
        public void showToast(String message) { calls.add("showToast"); }
        public void showSplash() { calls.add("showSplash"); }
        public void hideSplash() { calls.add("hideSplash"); }
        public void showUserData(UserSession userData) { calls.add("showUserData"); }
        public void showProgressInfo() { calls.add("showProgressInfo"); }
        public void onProgress(int progress) { calls.add("onProgress " + progress); }
        public void goToHome() { calls.add("goToHome"); }
        public void goToLogin() { calls.add("goToLogin"); }
        public boolean handleError(int mode, String message) { calls.add("handleError " + mode); return blocking; }
        public boolean hasActiveSession() { return activeSession; }
    }

    private final SplashView view = new SplashView();

    @Before
    public void pointServerHere() {
        // Nothing listens there: requests fail and startup goes on as it does offline.
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
    }

    @Test
    public void startWithoutSessionOpensLoginAfterTheMaintenanceCheck() {
        StartupPresenter presenter = new StartupPresenter(view);
        presenter.onInitialized();
        assertEquals(List.of("showSplash", "hideSplash"), view.calls);

        // What the maintenance check reports when it finds no maintenance.
        presenter.onUserDataChecked(new ModeInfo());
        assertFalse(view.calls.contains("goToLogin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(view.calls.contains("goToLogin"));
    }

    @Test
    public void blockingModeKeepsTheSplash() {
        view.blocking = true;
        StartupPresenter presenter = new StartupPresenter(view);
        presenter.onUserDataChecked(new ModeInfo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("handleError 0"), view.calls);
    }

    @Test
    public void launchWithDataRoutesAtOnceOnlyWhileTheMainScreenIsAlive() {
        view.activeSession = true;
        StartupPresenter presenter = new StartupPresenter(view);
        presenter.onUserDataChecked(new ModeInfo());
        // No main screen in a fresh process: the route still waits.
        assertFalse(view.calls.contains("goToLogin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.calls.contains("goToLogin"));

        view.calls.clear();
        AppLifecycleListener.register(view.getContext(), Robolectric.buildActivity(Activity.class).setup().get());
        presenter.onUserDataChecked(new ModeInfo());
        assertTrue(view.calls.contains("goToLogin"));
        assertFalse(AppLifecycleListener.isReady());
    }

    @Test
    public void failedMaintenanceCheckStillContinuesAndFinishedSyncGoesHome() {
        StartupPresenter presenter = new StartupPresenter(view);
        StartupModel model = new StartupModel(view.getContext());
        model.setCallback(presenter);

        model.onUserDataFailed(new com.valtevel.woworker.utils.exceptions.ConnectionServiceException());
        assertTrue(view.calls.contains("handleError 0"));

        model.onProgress(40);
        model.onFinished();
        assertTrue(view.calls.contains("onProgress 40"));
        assertEquals("goToHome", view.calls.get(view.calls.size() - 1));
    }
}
