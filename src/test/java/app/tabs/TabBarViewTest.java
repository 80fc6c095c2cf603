package app.tabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.ui.TabsHost;
import support.AppStatics;
import support.Recorder;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The main screen's bottom bar builds its tab models first, and their areas are named from the
 * language tables, which have no instance without AppDatabase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabBarViewTest {

    @Before
    public void setUp() {
        AppStatics.reset();
    }

    @Test
    public void theTabBarStopsAtTheLanguageTables() {
        TabsHost host = Recorder.view(TabsHost.class, new ArrayList<>());
        try {
            new TabBarView(host, null);
            fail();
        } catch (NullPointerException e) {
            // Only the first app frame is compared, so library frames above it don't matter. A
            // null pointer thrown anywhere else in the constructor fails here.
            assertEquals("app.util.LanguageManager.getString", Stops.appFrames(e).get(0));
        }
    }
}
