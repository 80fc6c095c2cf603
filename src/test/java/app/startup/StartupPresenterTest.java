package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
 * The start as SplashActivity runs it: StartupPresenter over the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final StartupView view = (StartupView) Proxy.newProxyInstance(
            StartupView.class.getClassLoader(), new Class<?>[]{StartupView.class}, (proxy, method, args) -> {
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
    public void startStopsAtTheCipherKeyBeforeTheSplashShows() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new StartupPresenter(view));

        assertEquals("bad base-64", stop.getMessage());
        assertEquals("app.storage2.AppDatabase.initKey", appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.startup.StartupModel.<init>"));
        assertTrue(calls.isEmpty());
    }
}
