/*
 * Constructs RegisterPresenter with a recording ProfileView and an empty intent and checks that
 * construction throws from AppDatabase.initKey, reached through RegisterApi's constructor, before
 * any view method runs.
 */
package com.valtevel.woworker.ui.login.create_account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import profile.view.ProfileView;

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
 * Account creation as RegisterActivity starts it: the presenter that checks and sends the email.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterPresenterTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * The tests read calls as the names of the view methods called, in the order they ran.
     */
    private final ProfileView view = Recorder.view(ProfileView.class, calls);

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void accountCreationStopsAtTheCipherKeyBeforeTheScreenIsStyled() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new RegisterPresenter(view, new Intent()));

        // The first app frame must be initKey itself, not a frame of the presenter or of
        // RegisterApi.
        assertEquals("app.storage2.AppDatabase.initKey", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.ui.login.create_account.register.RegisterApi.<init>"));
        // An empty list shows the view was never called before the exception.
        assertTrue(calls.isEmpty());
    }
}
