package app.signature;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import support.AppStatics;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The digital signature screen's fragment, as DigitalSignActivity adds it, and its presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketsFragmentTest {

    @Before
    public void freshApp() {
        AppStatics.reset();
    }

    @Test
    public void signatureScreenStopsAtTheDatabaseKey() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> host.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, TicketsFragment.newInstance())
                        .commitNow());

        assertTrue(stoppedIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(stoppedIn(stop, "com.valtevel.woworker.BaseFragment.onCreate"));

        AppStatics.reset();
        TicketsScreen screen = (TicketsScreen) Proxy.newProxyInstance(TicketsScreen.class.getClassLoader(),
                new Class[]{TicketsScreen.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? host : null);
        stop = assertThrows(IllegalArgumentException.class, () -> new SignaturePresenter(screen));
        assertTrue(stoppedIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(stoppedIn(stop, "app.signature.TicketsPresenterImpl.<init>"));
    }

    private static boolean stoppedIn(Throwable stop, String frame) {
        return Arrays.stream(stop.getStackTrace())
                .anyMatch(f -> frame.equals(f.getClassName() + "." + f.getMethodName()));
    }
}
