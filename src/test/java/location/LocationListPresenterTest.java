/*
 * Two checks of the location picker, with MemoryStore as a shadow. A search made before any list
 * is loaded puts an empty adapter on the screen's RecyclerView. A compact LocationAdapter row
 * shows its title, and every view from the title up to the row is visible.
 */
package location;

import android.app.Activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.woworker.beans.LocationEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import app.view2.ContentView;
import support.AppStatics;
import support.MemoryStore;

import static org.junit.Assert.assertEquals;

/**
 * The location picker of the create-event screen (AddEventListSelectorActivity, mode 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class LocationListPresenterTest {

    @Before
    public void forgetInstances() {
        AppStatics.reset();
    }

    @Test
    public void aSearchBeforeAnyListShowsTheFilteredList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // The proxy returns the test's list for getRecyclerView and the activity for every other
        // method, so any call that asks for a context receives one.
        ContentView screen = (ContentView) Proxy.newProxyInstance(ContentView.class.getClassLoader(), new Class<?>[]{ContentView.class},
                (proxy, method, args) -> method.getName().equals("getRecyclerView") ? list : activity);
        LocationListPresenter presenter = new LocationListPresenter(screen);

        presenter.onSearch("office", true);

        // No events were loaded, so the filtered list that the search installs has no rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowOfACompactListShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationEvent event = new LocationEvent();
        event.setTitle("office");
        ArrayList<LocationEvent> events = new ArrayList<>();
        events.add(event);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The fourth argument, true, makes this the compact list under test; the click listener
        // does nothing.
        LocationAdapter adapter = new LocationAdapter(activity, events, null, true, v -> { });
        LocationAdapter.LocationViewHolder holder = (LocationAdapter.LocationViewHolder) adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(holder, 0);

        assertEquals("office", holder.titleText.getText().toString());
        // Walks up the parents from the title to the row view, excluding the row. A hidden wrapper
        // in between fails the test even when the title itself is visible.
        for (View view = holder.titleText; view != holder.itemView; view = (View) view.getParent()) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
    }
}
