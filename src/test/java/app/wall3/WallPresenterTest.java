package app.wall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Recorder;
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
        StoryScreen screen = Recorder.view(StoryScreen.class, new ArrayList<>());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new WallPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.wall3.FeedPresenter.<init>"));
    }
}
