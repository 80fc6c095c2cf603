package stories;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.happydonia.exoplayer.models.FeedEntry;
import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Mood;
import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rows of a story feed or wall, as the feed and wall presenters fill them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoriesAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void wallRowsThatAreNotPostsGetNoPostBinderAndStoriesAreFoundById() {
        Story story = new Gson().fromJson("{\"id\":\"s7\"}", Story.class);
        ArrayList<FeedEntry> items = new ArrayList<>();
        items.add(new FeedEntry(9, new Mood(), null));
        items.add(new FeedEntry(10, new Banner(), null));
        items.add(new FeedEntry(12, story, null));
        StoriesAdapter adapter = new StoriesAdapter(activity, null, items, null, null);

        assertEquals(9, adapter.getItemViewType(0));
        assertEquals(10, adapter.getItemViewType(1));
        assertEquals(2, adapter.indexOf("s7"));
    }
}
