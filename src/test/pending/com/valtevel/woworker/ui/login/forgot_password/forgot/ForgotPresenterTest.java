package com.valtevel.woworker.ui.login.forgot_password.forgot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.ClientSettings;
import app.report.ReportView;
import app.util.LanguageManager;

/**
 * The first forgot-password step as ForgotActivity drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForgotPresenterTest {

    static class ForgotView implements ReportView {
        final List<String> calls = new ArrayList<>();
        final List<String> dialogs = new ArrayList<>();

        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public Activity getActivity() { return null; }
        public void finishLoading() { calls.add("finishLoading"); }
        public void showToast(String message) { calls.add("loading"); }
        public void showDialog(String title, String message) { dialogs.add(message); }
        public void showReportSent() { calls.add("openCode"); }
        public void errorService(HappyException error) { calls.add("errorService"); }
        public void showClientSettings(ClientSettings clientSettings) { calls.add("branding"); }
    }

    private ForgotView view;
    private ForgotPresenter presenter;

    @Before
    public void openForgot() {
        System.setProperty("api.base.url", "http://127.0.0.1:9/");
        LanguageManager.init(RuntimeEnvironment.getApplication());
        view = new ForgotView();
        presenter = new ForgotPresenter(view, new Intent());
    }

    @Test
    public void emailIsSentThenTheCodeStepOpens() {
        presenter.onSubmit("ana@example.com");
        assertTrue(view.dialogs.isEmpty());
        assertTrue(view.calls.contains("loading"));

        // What the reset request hands on when the server accepts it.
        presenter.onRequestSuccess();
        assertEquals("openCode", view.calls.get(view.calls.size() - 1));
    }

    @Test
    public void emptyEmailIsReportedAndNotSent() {
        presenter.onSubmit("");
        assertEquals(1, view.dialogs.size());
        assertFalse(view.calls.contains("loading"));
    }
}
