package app.post.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valtevel.woworker.ui.wall.add_story.AddStoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * Composing a post: AddStoryActivity is PostComposer's view and builds it first in onCreate; the
 * composer's data source opens the store before the opener's extras, the text or a poll are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PostComposerTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void composingAPostOnItsScreenStopsWhereTheComposerOpensTheDatabase() {
        // BaseActivity stops before onCreate builds the composer (AndroidApplication), so the
        // composer is built here from the screen as onCreate does.
        AddStoryActivity screen = Robolectric.buildActivity(AddStoryActivity.class, new Intent()).get();

        // The constructor throws before extras, text or a poll are read, so the empty Intent is
        // enough.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new PostComposer(screen));

        // The message names the failing base-64 decode, not a missing extra.
        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        // Both frames must be on the stack: the key fails while StatusPresenter is being built
        // inside the composer.
        assertTrue(Stops.thrownIn(stop, "app.post.composer.StatusPresenter.<init>"));
    }
}
