package app.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.model.ClientSettings;
import app.util.LanguageManager;

/**
 * Login as LoginActivity drives it: the login button hands email and password to the presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginPresenterTest {

    /** Records what the presenter asks of the login screen. */
    static class LoginView implements ItemsView {
        final List<String> calls = new ArrayList<>();
        final List<String> dialogs = new ArrayList<>();
        final Activity activity = Robolectric.buildActivity(LoginActivity.class).get();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return activity; }
        public void finishLoading() { calls.add("finishLoading"); }
        public void showToast(String message) { calls.add("loading"); }
        public void showDialog(String title, String message) { dialogs.add(message); }
        public void scrollToPosition(int position) { calls.add("scrollToPosition " + position); }
        public void showEmptyView() { calls.add("showEmptyView"); }
        public void setScreenTitle(String title) { }
        public void refreshView() { calls.add("refreshView"); }
        public void errorService(HappyException exception) { calls.add("errorService"); }
        public void updateListItem(ClientSettings clientSettings, int i) { }
        public void setItemChecked(int position, boolean canAddMore) { calls.add("setItemChecked"); }
        public void closeScreen() { }
        public void navigateBack() { }
        public void showNetworkError() { }
        public String getSearchText() { return ""; }
        public void clearSearch() { }
    }

    private LoginView view;
    private LoginPresenter presenter;

    @Before
    public void openLogin() {
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
        LanguageManager.init(RuntimeEnvironment.getApplication());
        view = new LoginView();
        presenter = new LoginPresenter(view, new Intent());
        view.calls.clear();
        view.dialogs.clear();
    }

    @Test
    public void emptyFieldsAreReportedAndNothingIsSent() {
        presenter.showDialog("", "");

        assertEquals(1, view.dialogs.size());
        assertFalse(view.calls.contains("loading"));
    }

    @Test
    public void filledFieldsSendTheLogin() {
        presenter.showDialog("ana@example.com", "secret");

        assertTrue(view.dialogs.isEmpty());
        assertTrue(view.calls.contains("loading"));
    }

    @Test
    public void oneEmptyFieldIsEnoughToStop() {
        presenter.showDialog("ana@example.com", "");
        presenter.showDialog("", "secret");

        assertEquals(2, view.dialogs.size());
        assertFalse(view.calls.contains("loading"));
    }

    @Test
    public void microsoftSignInFailsThroughItsErrorPath() {
        presenter.showMessage("client-api");
        shadowOf(Looper.getMainLooper()).idle();

        // The loading shows, and the sign-in library's refusal ends up in a toast.
        assertTrue(view.calls.contains("loading"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not available"));
    }
}
