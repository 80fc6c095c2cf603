/*
 * Drives the first forgot-password step, where ForgotPresenter sends an email for a reset code
 * through ForgotRequester, with every view call recorded by name in calls. Construction already
 * shows the client settings, so the tests either compare against that single entry or clear it
 * first. They pin where a valid submit stops, where the check of an empty email stops, and which
 * view calls a status 0 reply, a status 1 reply and a connection failure each produce.
 */
package com.valtevel.woworker.ui.login.forgot_password.forgot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;

import app.data.ApiResponse;
import app.report.ReportView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * The first forgot-password step as ForgotActivity drives it: the email goes out for a reset code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ForgotPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final ReportView view = Recorder.view(ReportView.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void resetRequestStopsAtTheStoredSettingsBeforeItIsSent() {
        ForgotPresenter presenter = new ForgotPresenter(view, new Intent());
        // The constructor calls showClientSettings once and nothing else on the view.
        assertEquals(List.of("showClientSettings"), calls);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> presenter.onSubmit("ana@example.com"));

        // The throw comes from AppDatabase.initKey, reached through AppHelper.getStoredSetting
        // inside requestPasswordReset, so the stored settings are read before anything is sent;
        // the view list stays unchanged afterwards.
        assertEquals("app.storage2.AppDatabase.initKey", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.util.AppHelper.getStoredSetting"));
        assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.ui.login.forgot_password.forgot.ForgotRequester.requestPasswordReset"));
        assertEquals(List.of("showClientSettings"), calls);
    }

    @Test
    public void emptyEmailIsCaughtAndStopsAtTheTextOfItsMessage() {
        ForgotPresenter presenter = new ForgotPresenter(view, new Intent());

        NullPointerException stop = assertThrows(NullPointerException.class, () -> presenter.onSubmit(""));

        // An empty email is rejected in validate, which throws from LanguageManager.getString
        // while fetching the message text.
        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(stop).get(0));
        assertEquals("com.valtevel.woworker.ui.login.forgot_password.forgot.ForgotPresenter.validate", Stops.appFrames(stop).get(1));
    }

    @Test
    public void onlyAnOkReplyOpensTheCodeStepAndAnyOtherReplyOrAFailureShowsTheError() {
        ForgotPresenter presenter = new ForgotPresenter(view, new Intent());
        ForgotRequester requester = new ForgotRequester(RuntimeEnvironment.getApplication());
        requester.setPresenter(presenter);
        // Clearing drops the showClientSettings entry left by construction, so the list holds only
        // calls caused by replies.
        calls.clear();

        requester.onResponse(new Gson().fromJson("{\"status\":0}", ApiResponse.class));
        assertEquals(List.of("finishLoading", "errorService"), calls);

        requester.onResponse(new Gson().fromJson("{\"status\":1}", ApiResponse.class));
        requester.failureCall(new ConnectionServiceException());
        // Status 1 gives finishLoading twice and then showReportSent, while the
        // ConnectionServiceException gives finishLoading and errorService, the same pair as status
        // 0.
        assertEquals(List.of("finishLoading", "errorService", "finishLoading", "finishLoading", "showReportSent", "finishLoading", "errorService"), calls);
    }
}
