/*
 * Creates two dashboard rows through MessageAdapter's own create and bind methods, without a
 * RecyclerView. It checks the texts, the hiding of an empty subtitle and the click actions. Each
 * item's action adds a different amount to one counter, 1 and 10, so the total shows which actions
 * ran and how often.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.items.DashboardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageAdapterTest {

    @Test
    public void eachDashboardRowShowsItsTextsAndRunsItsOwnAction() {
        AtomicInteger opened = new AtomicInteger();
        // Clicking the second row and then the first should give 10 + 1 = 11. A row that ran the
        // other row's action, so that one action ran twice, would give 2 or 20 instead.
        ArrayList<DashboardItem> items = new ArrayList<>(Arrays.asList(
                new DashboardItem("My expenses", "", android.R.drawable.ic_menu_add, v -> opened.addAndGet(1)),
                new DashboardItem("Pending expenses", "3 pending", android.R.drawable.ic_menu_add, v -> opened.addAndGet(10))));
        MessageAdapter adapter = new MessageAdapter(items);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        MessageAdapter.ItemViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        MessageAdapter.ItemViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        TextView secondSubtitle = second.itemView.findViewById(com.apuntmedia.somapunt.R.id.subtitle);
        assertEquals("3 pending", secondSubtitle.getText().toString());
        // An empty subtitle takes no room.
        assertEquals(View.GONE, first.itemView.findViewById(com.apuntmedia.somapunt.R.id.subtitle).getVisibility());

        second.itemView.performClick();
        first.itemView.performClick();
        assertEquals(11, opened.get());
        // The count matches the list handed to the constructor, two items.
        assertEquals(2, adapter.getItemCount());
    }
}
