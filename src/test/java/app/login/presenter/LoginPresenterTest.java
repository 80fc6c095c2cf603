package app.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
 * Login as LoginActivity starts it: the presenter over the login screen, which checks the fields
 * that the login button hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final ItemsView view = (ItemsView) Proxy.newProxyInstance(
            ItemsView.class.getClassLoader(), new Class<?>[]{ItemsView.class}, (proxy, method, args) -> {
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
    public void loginStopsAtTheCipherKeyBeforeAnyFieldIsChecked() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new LoginPresenter(view, new Intent()));

        assertEquals("app.storage2.AppDatabase.initKey", appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.login.presenter.SessionPresenter.<init>"));
        assertTrue(calls.isEmpty());
    }
}
