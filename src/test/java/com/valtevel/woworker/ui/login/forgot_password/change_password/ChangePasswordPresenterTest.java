/*
 * Drives the last forgot-password step through ChangePasswordPresenter with an empty Intent, so
 * the presenter holds no user extras. Every view call lands by name in the calls list through the
 * Recorder proxy. AppStatics.reset runs before each test so statics set in one test cannot reach
 * the next. The tests pin where a submit stops, where the check of an empty password stops, and
 * which view calls each reply to ChangePasswordRequest produces.
 */
package com.valtevel.woworker.ui.login.forgot_password.change_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;

import app.data.ApiResponse;
import app.util.JsonResponseParser;
import app.views.ContentView;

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
 * The last forgot-password step as its ChangePasswordActivity drives it. The code step hands the
 * verified user on under other keys than readExtras reads, so the step gets none of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChangePasswordPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final ContentView view = Recorder.view(ContentView.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void newPasswordWithoutTheUserGoesOnToItsRequest() {
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(view, new Intent());
        // Building the presenter calls nothing on the view, so any later entry can only come from
        // the submit or a reply.
        assertTrue(calls.isEmpty());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> presenter.submitPasswords("Secret1", "Secret1"));

        // Two equal passwords pass validation and reach requestPasswordChange, which stops inside
        // AppDatabase.initKey; the view hears nothing on the way.
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, ChangePasswordRequest.class.getName() + ".requestPasswordChange"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void emptyPasswordIsCaughtAndStopsAtTheTextOfItsMessage() {
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(view, new Intent());

        // An empty first password is rejected in validatePasswords, and the throw comes from
        // LanguageManager.getString called straight from it while fetching the message text.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> presenter.submitPasswords("", "Secret1"));

        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(stop).get(0));
        assertEquals("com.valtevel.woworker.ui.login.forgot_password.change_password.ChangePasswordPresenter.validatePasswords", Stops.appFrames(stop).get(1));
    }

    @Test
    public void onlyAnOkReplyEndsTheChangeAndAnyOtherShowsAnError() throws Exception {
        ChangePasswordPresenter presenter = new ChangePasswordPresenter(view, new Intent());
        ChangePasswordRequest request = new ChangePasswordRequest(RuntimeEnvironment.getApplication());
        // Setting the presenter as the request's callback lets the test feed replies straight into
        // onPasswordChanged without any network call.
        request.setCallback(presenter);

        request.onPasswordChanged(new Gson().fromJson("{\"status\":0}", ApiResponse.class));
        // Status 0 ends loading and then shows a service error.
        assertEquals(List.of("finishLoading", "errorService"), calls);

        // An HTTP error reply has no body.
        request.onPasswordChanged(JsonResponseParser.parseStatusResponse(null));
        // Only status 1 ends loading and then calls onRetry; the list still holds the two earlier
        // pairs from the status 0 reply and the bodyless reply.
        request.onPasswordChanged(new Gson().fromJson("{\"status\":1}", ApiResponse.class));
        assertEquals(List.of("finishLoading", "errorService", "finishLoading", "errorService", "finishLoading", "onRetry"), calls);
    }
}
