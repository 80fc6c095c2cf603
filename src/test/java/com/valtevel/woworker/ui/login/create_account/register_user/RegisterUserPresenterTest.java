/*
 * Wires RegisterUserApi to a RegisterUserPresenter whose view is recorded, and makes the
 * LocalServer answer 500 with an empty body. The request is sent through UserRequestSender. The
 * view must see finishLoading and then errorService, and nothing else. Statics and MemoryStore
 * rows are reset before the test.
 */
package com.valtevel.woworker.ui.login.create_account.register_user;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.network.LocalServer;
import requests.UserRequestSender;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;
import userregistration.RegisterUserView;

/**
 * The registration form's reply as RegisterUserApi passes it to the presenter of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class RegisterUserPresenterTest {

    @Rule
    public final LocalServer server = new LocalServer();

    private final List<String> calls = new ArrayList<>();

    @Before
    public void freshProcess() {
        AppStatics.reset();
        MemoryStore.rows.clear();
    }

    @Test
    public void anErrorReplyToTheRegistrationShowsAnError() throws Exception {
        RegisterUserPresenter presenter = new RegisterUserPresenter(Recorder.view(RegisterUserView.class, calls));
        RegisterUserApi api = new RegisterUserApi(RuntimeEnvironment.getApplication());
        // The presenter is set as the api's view, so the api's results reach the presenter and,
        // through it, the recorded view.
        api.setView(presenter);
        // Both the code and the reply are set, so the failure comes from status 500 with no body
        // to read.
        server.code = 500;
        server.reply = "";

        // What sendRegisterUser sends after its loading message, whose text stops at LanguageManager.
        UserRequestSender.send("{}", api);
        Recorder.awaitCall(calls, "errorService");

        // The order matters: the loading state is closed before the error is shown.
        assertEquals(List.of("finishLoading", "errorService"), calls);
    }
}
