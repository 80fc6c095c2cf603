package com.valtevel.woworker.ui.login.create_account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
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

import app.model.ClientSettings;
import app.model.OrganizationInfo;
import app.util.LanguageManager;
import profile.view.ProfileView;

/**
 * Account creation as RegisterActivity drives it: the email goes out, and the reply picks the next
 * step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterPresenterTest {

    /** Records what the presenter asks of the create-account screen. */
    static class RegisterView implements ProfileView {
        final List<String> calls = new ArrayList<>();
        final List<String> dialogs = new ArrayList<>();
        final Activity activity = Robolectric.buildActivity(RegisterActivity.class).get();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return activity; }
        public void finishLoading() { calls.add("finishLoading"); }
        public void showToast(String message) { calls.add("loading"); }
        public void showDialog(String title, String message) { dialogs.add(message); }
        public void showLoading() { calls.add("openCode"); }
        public void startScreen(Intent intent) { calls.add("startScreen"); }
        public void errorService(HappyException e) { calls.add("errorService"); }
        public void showProfile(OrganizationInfo clientInfo) { calls.add("openUserForm"); }
        public String getEmail() { return "ana@example.com"; }
        public void showItems(ClientSettings clientSettings) { calls.add("showItems"); }
    }

    private RegisterView view;
    private RegisterPresenter presenter;

    @Before
    public void openRegister() {
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
        LanguageManager.init(RuntimeEnvironment.getApplication());
        view = new RegisterView();
        presenter = new RegisterPresenter(view, new Intent());
    }

    @Test
    public void emailIsSentAndAnEmptyOneIsReported() {
        assertEquals(List.of("showItems"), view.calls);

        presenter.onContinue("");
        assertEquals(1, view.dialogs.size());
        assertFalse(view.calls.contains("loading"));

        presenter.onContinue("ana@example.com");
        assertEquals(1, view.dialogs.size());
        assertTrue(view.calls.contains("loading"));
    }

    @Test
    public void replyPicksTheNextStep() {
        OrganizationInfo userForm = new Gson().fromJson("{\"custom_registration\":0}", OrganizationInfo.class);
        OrganizationInfo custom = new Gson().fromJson("{\"custom_registration\":1,\"password_level\":2}", OrganizationInfo.class);

        presenter.onRegisterResult(1, userForm);
        presenter.onRegisterResult(0, userForm);
        presenter.onRegisterResult(0, custom);

        view.calls.removeIf(c -> c.equals("finishLoading") || c.equals("showItems"));
        assertEquals(List.of("openCode", "openUserForm", "startScreen"), view.calls);
    }
}
