package app.tabs;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.TabsHost;
import support.AppStatics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The main screen's bottom bar builds its tab models first, and their areas are named from the
 * language tables, which have no instance without AppDatabase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabBarViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppStatics.reset();
    }

    @Test
    public void theTabBarStopsAtTheLanguageTables() {
        TabsHost host = new TabsHost() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getCurrentAreaId() {
                return null;
            }

            @Override
            public void resetNavigation() {
                fail();
            }

            @Override
            public void navigateTo(int menu, Object obj, boolean isNews, boolean isNewsFeed, int threadId) {
                fail();
            }
        };
        try {
            new TabBarView(host, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("app.util.LanguageManager", e.getStackTrace()[0].getClassName());
            assertEquals("getString", e.getStackTrace()[0].getMethodName());
        }
    }
}
