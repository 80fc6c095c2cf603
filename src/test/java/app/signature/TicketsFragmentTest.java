/*
 * Shows that building the signature screen's SignaturePresenter fails when TicketsPresenterImpl's
 * constructor opens the database. After the static reset, AppDatabase.initKey cannot decode its
 * key and throws IllegalArgumentException.
 */
package app.signature;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import support.AppStatics;
import support.Recorder;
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
        // Recorder.view gets a started activity as host, so the screen proxy can hand out a usable
        // context.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TicketsScreen screen = Recorder.view(TicketsScreen.class, new ArrayList<>(), host);
        // The presenter's constructor does the failing work, so no method call is needed after it.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new SignaturePresenter(screen));
        // Both frames must be on the stack: the key decoding is where it throws, and the presenter
        // implementation's constructor is the path that reaches it.
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.signature.TicketsPresenterImpl.<init>"));
    }
}
