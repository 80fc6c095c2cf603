package com.valtevel.woworker.ui.login.create_account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import profile.view.ProfileView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * Account creation as RegisterActivity starts it: the presenter that checks and sends the email.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final ProfileView view = (ProfileView) Proxy.newProxyInstance(
            ProfileView.class.getClassLoader(), new Class<?>[]{ProfileView.class}, (proxy, method, args) -> {
                if (method.getName().equals("getContext")) return RuntimeEnvironment.getApplication();
                calls.add(method.getName());
                Class<?> type = method.getReturnType();
                return type == boolean.class ? false : type == int.class ? 0 : null;
            });

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    private static List<String> appFrames(Throwable stop) {
        return Arrays.stream(stop.getStackTrace()).map(f -> f.getClassName() + "." + f.getMethodName())
                .filter(f -> !f.startsWith("android.")).toList();
    }

    @Test
    public void accountCreationStopsAtTheCipherKeyBeforeTheScreenIsStyled() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new RegisterPresenter(view, new Intent()));

        assertEquals("app.storage2.AppDatabase.initKey", appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.ui.login.create_account.register.RegisterApi.<init>"));
        assertTrue(calls.isEmpty());
    }
}
