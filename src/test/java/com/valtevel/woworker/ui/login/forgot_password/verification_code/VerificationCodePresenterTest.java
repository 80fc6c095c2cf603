/*
 * Drives VerificationCodePresenter through a recording ProfileCallback. The constructor alone
 * calls onItemLoaded; a six-digit code reaches VerificationCodeRequester.verifyCode before
 * AppDatabase.initKey throws, and an empty code fails inside validate while fetching its message
 * text. A requester built directly lets the last test feed replies to onResponse and see which
 * view calls a null reply, status 2 and status 1 produce.
 */
package com.valtevel.woworker.ui.login.forgot_password.verification_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import app.model.ClientConfig;
import app.profile.callbacks.ProfileCallback;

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
 * The second forgot-password step as VerificationCodeForgotActivity drives it: the emailed code
 * goes out to be checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VerificationCodePresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final ProfileCallback view = Recorder.view(ProfileCallback.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void codeCheckStopsAtTheStoredSettingsBeforeItIsSent() {
        // The constructor reports onItemLoaded once and nothing else.
        VerificationCodePresenter presenter = new VerificationCodePresenter(view, new Intent());
        assertEquals(List.of("onItemLoaded"), calls);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> presenter.onSubmit("123456"));

        // initKey is the first app frame, and verifyCode appears further down the same stack.
        assertEquals("app.storage2.AppDatabase.initKey", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.ui.login.forgot_password.verification_code.VerificationCodeRequester.verifyCode"));
        // The calls still hold only the constructor's entry, so no view method ran before the
        // exception.
        assertEquals(List.of("onItemLoaded"), calls);
    }

    @Test
    public void emptyCodeIsCaughtAndStopsAtTheTextOfItsMessage() {
        VerificationCodePresenter presenter = new VerificationCodePresenter(view, new Intent());

        // An empty code never reaches the requester: validate fetches the error text, and
        // LanguageManager.getString throws there.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> presenter.onSubmit(""));

        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(stop).get(0));
        assertEquals("com.valtevel.woworker.ui.login.forgot_password.verification_code.VerificationCodePresenter.validate", Stops.appFrames(stop).get(1));
    }

    @Test
    public void onlyAReplyWithStatusOneOpensTheNewPasswordStep() {
        VerificationCodePresenter presenter = new VerificationCodePresenter(view, new Intent());
        VerificationCodeRequester requester = new VerificationCodeRequester(RuntimeEnvironment.getApplication());
        // The requester reports to the presenter set on it; clearing calls leaves only the calls
        // the replies cause.
        requester.setPresenter(presenter);
        calls.clear();

        // A null reply and a status 2 reply each give finishLoading followed by errorService.
        requester.onResponse(null, new Bundle());
        requester.onResponse(new Gson().fromJson("{\"status\":2}", ClientConfig.class), new Bundle());
        assertEquals(List.of("finishLoading", "errorService", "finishLoading", "errorService"), calls);

        calls.clear();
        requester.onResponse(new Gson().fromJson("{\"status\":1}", ClientConfig.class), new Bundle());
        // Status 1 gives finishLoading twice and then onResult, with no errorService.
        assertEquals(List.of("finishLoading", "finishLoading", "onResult"), calls);
    }
}
