package app.legal2;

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
 * The legal terms as LegalActivity opens them: the presenter that shows and accepts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LegalPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private final LegalView view = (LegalView) Proxy.newProxyInstance(
            LegalView.class.getClassLoader(), new Class<?>[]{LegalView.class}, (proxy, method, args) -> {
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
    public void legalTermsStopAtTheCipherKeyBeforeTheyAreShown() {
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new LegalPresenter(view));

        assertEquals("app.storage2.AppDatabase.initKey", appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.legal2.LegalRepositoryImpl.<init>"));
        assertTrue(calls.isEmpty());
    }
}
