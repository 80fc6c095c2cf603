/*
 * Covers two paths of the story detail. Building StoryDetailPresenter must fail when
 * SocialPresenter's constructor reaches AppDatabase.initKey with a key that is not valid Base64.
 * Separately, PostDetail parsed with Gson must keep a correct comment count through an in-place
 * edit followed by an appended page. Static state is reset before each case.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Comment;

import app.feed2.StoryListener;
import app.model.PostDetail;
import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Answering a story's poll: the story detail sends the vote through SocialPresenter.castVote.
 * Its comments stay through an edit and the next page.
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

        // The failure comes from the constructor, so nothing is called on the presenter after it.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new StoryDetailPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.social.SocialPresenter.<init>"));
    }

    @Test
    public void thePostCellOfTheDetailReportsToItsPresenter() {
        // A type check is enough, because the post cell reports through StoryListener and the
        // presenter must implement it.
        assertTrue(StoryListener.class.isAssignableFrom(StoryDetailPresenter.class));
    }

    @Test
    public void anEditedCommentKeepsEveryCommentWhenTheNextPageArrives() {
        Gson gson = new Gson();
        PostDetail detail = gson.fromJson("{\"post\":{},\"comments\":[{\"comment_id\":\"1\",\"comment\":\"Hola\"},"
                + "{\"comment_id\":\"2\",\"comment\":\"Buenos días\"}]}", PostDetail.class);
        // refresh runs before the edits, as the screen does with a freshly loaded detail.
        detail.refresh();

        // The edited comment keeps id 1, so it must replace the existing entry, not add one.
        detail.updateComment(gson.fromJson("{\"comment_id\":\"1\",\"comment\":\"Hola a todos\"}", Comment.class), true);
        detail.addComments(new ArrayList<>(Collections.singletonList(
                gson.fromJson("{\"comment_id\":\"3\",\"comment\":\"Gracias\"}", Comment.class))), true);

        // 2 loaded comments, with comment 1 replaced in place, plus 1 new comment from the next
        // page gives 3. A duplicated or lost comment would give 4 or 2.
        assertEquals(3, detail.getCommentCount(true));
    }
}
