/*
 * Checks that building CommentPresenter on a recorded CommentFormView fails inside
 * CommentRepository's constructor, where AppDatabase.initKey throws IllegalArgumentException with
 * the message "bad base-64".
 */
package app.comment;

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
 * Composing and sending a comment: AddCommentActivity builds this presenter on its repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentPresenterTest {

    @Before
    public void resetStatics() {
        // Runs before each test, so each construction starts from the same static state.
        AppStatics.reset();
    }

    @Test
    public void composingACommentStopsWhereItsRepositoryOpensTheDatabase() {
        // Recorder.view builds a CommentFormView backed by the given list; the test only needs an
        // instance to pass in.
        CommentFormView screen = Recorder.view(CommentFormView.class, new ArrayList<>());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new CommentPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.comment.CommentRepository.<init>"));
    }
}
