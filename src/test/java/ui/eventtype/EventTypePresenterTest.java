/*
 * Builds an EventTypePresenter on a real Robolectric activity and a proxied ContentView, loads an
 * empty list of event types, runs a search, and checks that the list the presenter fills ends up
 * with no rows.
 */
package ui.eventtype;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import app.util.LanguageManager;
import app.view2.ContentView;
import support.AppStatics;
import support.MemoryStore;

import static org.junit.Assert.assertEquals;

/**
 * The event type picker of the create-event screen (AddEventListSelectorActivity, mode 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MemoryStore.class)
public class EventTypePresenterTest {

    @Before
    public void forgetInstances() {
        // Runs before each test, so state that AppStatics.reset clears does not carry over from an
        // earlier test.
        AppStatics.reset();
    }

    @Test
    public void aSearchInAnAreaWithoutTypesShowsTheFilteredList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LanguageManager.init(activity);
        RecyclerView list = new RecyclerView(activity);
        // A dynamic proxy stands in for the screen. getRecyclerView answers with the list above,
        // and every other method answers with the activity, so a call whose return type cannot
        // hold an Activity fails with ClassCastException.
        ContentView screen = (ContentView) Proxy.newProxyInstance(ContentView.class.getClassLoader(), new Class<?>[]{ContentView.class},
                (proxy, method, args) -> method.getName().equals("getRecyclerView") ? list : activity);
        EventTypePresenter presenter = new EventTypePresenter(screen);
        // This empty type list is the area without types, and the search below runs over it.
        presenter.onEventTypesLoaded(new ArrayList<>());

        presenter.onSearch("meeting", false);

        // The presenter must have set an adapter on the list; otherwise getAdapter() is null and
        // the test fails with a NullPointerException rather than at the assertion.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
