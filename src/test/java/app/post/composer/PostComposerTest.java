package app.post.composer;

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
 * Composing and sending a post: the composer screen builds PostComposer, whose data source opens the
 * store before the text field's empty check in publish() can run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostComposerTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void composingAPostStopsWhereItsPresenterOpensTheDatabase() {
        StatusFeedView screen = Recorder.view(StatusFeedView.class, new ArrayList<>());

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new PostComposer(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.post.composer.StatusPresenter.<init>"));
    }
}
