package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.feed2.StoryListener;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Answering a story's poll: the story detail sends the vote through SocialPresenter.castVote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryDetailPresenterTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void answeringAPollStopsWhereTheStoryDetailsRepositoryOpensTheDatabase() {
        StoryDetailView screen = Recorder.view(StoryDetailView.class, new ArrayList<>());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new StoryDetailPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.social.SocialPresenter.<init>"));
    }

    @Test
    public void thePostCellOfTheDetailReportsToItsPresenter() {
        assertTrue(StoryListener.class.isAssignableFrom(StoryDetailPresenter.class));
    }
}
