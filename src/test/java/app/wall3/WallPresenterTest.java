package app.wall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * The wall's list of posts: WallFragment builds this presenter, whose repository keeps the stories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WallPresenterTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void listingTheWallsPostsStopsWhereItsRepositoryOpensTheDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        StoryScreen screen = (StoryScreen) Proxy.newProxyInstance(StoryScreen.class.getClassLoader(),
                new Class<?>[]{StoryScreen.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? context : null);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new WallPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.wall3.FeedPresenter.<init>"));
    }
}
