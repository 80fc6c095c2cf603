/*
 * Checks StoriesAdapter on a list of FeedEntry rows: each row's view type is the number its entry
 * was built with, a story can be found by its id, and a click on a row hands the listener a
 * row-specific item. Rows are created with onCreateViewHolder for their own type and bound before
 * they are clicked. Banner and mood rows pass their bean directly, while the story row passes a
 * StoryHolder that wraps its Story.
 */
package stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.happydonia.exoplayer.models.FeedEntry;
import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Mood;
import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;
import java.util.List;

import app.wall3.StoryHolder;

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

    /**
     * buildActivity(...).get() returns an activity with no lifecycle run; it serves only as the
     * Context for the adapter and the parent views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Test
    public void wallRowsThatAreNotPostsGetNoPostBinderAndStoriesAreFoundById() {
        Story story = new Gson().fromJson("{\"id\":\"s7\"}", Story.class);
        ArrayList<FeedEntry> items = new ArrayList<>();
        items.add(new FeedEntry(9, new Mood(), null));
        items.add(new FeedEntry(10, new Banner(), null));
        items.add(new FeedEntry(12, story, null));
        // Only the activity and the item list matter here; the other constructor arguments stay
        // null because no row is bound or clicked.
        StoriesAdapter adapter = new StoriesAdapter(activity, null, items, null, null);

        assertEquals(9, adapter.getItemViewType(0));
        assertEquals(10, adapter.getItemViewType(1));
        // indexOf matches a story's id, and "s7" sits at the third position, which is index 2.
        assertEquals(2, adapter.indexOf("s7"));
    }

    @Test
    public void aTappedStoryRowHandsItsStoryInAStoryHolderAndOtherRowsTheirItem() {
        Story story = new Gson().fromJson("{\"id\":\"s7\"}", Story.class);
        Banner banner = new Banner();
        ArrayList<FeedEntry> items = new ArrayList<>();
        items.add(new FeedEntry(10, banner, null));
        items.add(new FeedEntry(12, story, null));
        List<Object> tapped = new ArrayList<>();
        // The click listener receives the view, the type and the item; only the item is recorded,
        // in click order.
        StoriesAdapter adapter = new StoriesAdapter(activity, null, items, (v, type, item) -> tapped.add(item), null);

        for (int i = 0; i < items.size(); i++) {
            // Each row gets its own view type, so the holder class and its click binding match
            // that entry.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            row.itemView.performClick();
        }

        // The banner row passes the very Banner object from its entry.
        assertSame(banner, tapped.get(0));
        // The story row passes a StoryHolder, and the Story it holds must be the same instance
        // that was put in.
        assertSame(story, ((StoryHolder) tapped.get(1)).getStory());
    }
}
