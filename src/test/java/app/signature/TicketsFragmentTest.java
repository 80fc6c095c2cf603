package app.signature;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The digital signature screen's presenter, as its fragment builds it.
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
        TicketsScreen screen = (TicketsScreen) Proxy.newProxyInstance(TicketsScreen.class.getClassLoader(),
                new Class[]{TicketsScreen.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? host : null);
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new SignaturePresenter(screen));
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.signature.TicketsPresenterImpl.<init>"));
    }
}
