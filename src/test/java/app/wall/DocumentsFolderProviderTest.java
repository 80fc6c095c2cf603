/*
 * Checks that the wall adapter's row calls the empty-view listener only while one is set. The test
 * binds the same holder twice, clicking after each bind, and clears the listener between the two
 * binds.
 */
package app.wall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.happydonia.exoplayer.models.FeedEntry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user's wall list: its empty row reloads through the listener WallPresenter.refreshWall sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentsFolderProviderTest {

    @Test
    public void theEmptyWallsRowReloadsOnlyWhileThePresenterOffersIt() {
        // The activity is built but not set up, because the adapter only needs it as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ArrayList<FeedEntry> items = new ArrayList<>();
        // The single entry the adapter binds at position 0.
        items.add(new FeedEntry(16, null, null));
        DocumentsFolderProvider adapter = new DocumentsFolderProvider(activity, null, activity, items, true, null,
                null, null, null, null, false);
        // A one-element array lets the lambda count clicks, since a local int can't be changed
        // inside it.
        int[] reloads = {0};

        // The listener is set before binding, because binding is where the row picks it up.
        adapter.setEmptyViewListener(v -> reloads[0]++);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        // The listener is cleared and the row is bound again, so the next click must not reach the
        // old listener.
        adapter.setEmptyViewListener(null);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        // Only the first click counts, so the total is 1.
        assertEquals(1, reloads[0]);
    }
}
