package tickets;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;

/**
 * The ticket list as its tab adds it: the fragment looks up the session when it is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketsFragmentTest {

    @Before
    public void reset() {
        AppStatics.reset();
    }

    @Test
    public void theListStopsAtTheSessionsDatabaseKey() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TicketsFragment list = TicketsFragment.newInstance(0, null, new ArrayList<>(), 0);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () ->
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow());

        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals("app.storage2.AppDatabase") && f.getMethodName().equals("initKey")));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals("com.valtevel.woworker.BaseFragment") && f.getMethodName().equals("onCreate")));
    }
}
