/*
 * Covers WallPresenter. Building it without storage fails in FeedPresenter's constructor at
 * AppDatabase.initKey. With MemoryStore shadowing storage, a restored category and area load a
 * stored reply. Calling start twice must show each stored story once. The second case needs this
 * order: initialize LanguageManager and UserSession, store the reply, restore state, then start.
 */
package app.wall3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.LanguageManager;
import stories.StoriesAdapter;
import strings.StringDecoder;
import support.AppStatics;
import support.MemoryStore;
import support.Recorder;
import support.Stops;

/**
 * The wall's list of posts: WallFragment builds this presenter, whose repository keeps the stories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WallPresenterTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
        // MemoryStore's rows are static, so they are cleared before each test.
        MemoryStore.rows.clear();
    }

    @Test
    public void listingTheWallsPostsStopsWhereItsRepositoryOpensTheDatabase() {
        StoryScreen screen = Recorder.view(StoryScreen.class, new ArrayList<>());

        // Without the MemoryStore shadow, the constructor reaches the real key decoding and fails.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new WallPresenter(screen));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.wall3.FeedPresenter.<init>"));
    }

    @Test
    @Config(shadows = MemoryStore.class)
    public void showingTheWallAgainListsEachStoredStoryOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LanguageManager and UserSession are initialized first, because the presenter needs
        // labels and the user id u1.
        LanguageManager.init(activity);
        Gson gson = new Gson();
        UserSession.init(AppDatabase.getInstance(activity), gson.fromJson("{\"id\":\"u1\"}", UserSession.class));
        // The stored reply of the category's last load, under the keys the parser reads.
        JSONObject reply = new JSONObject().put(StringDecoder.decode(-137709370626668L), 1)
                .put(StringDecoder.decode(-137653536051820L), 1)
                .put(StringDecoder.decode(-142163251712620L), "{\"wall\":[{\"id\":\"s1\",\"category_id\":\"c1\",\"category_type\":2}]}");
        // The row key combines area a1, category c1 and user u1, the same ids the restored state
        // and session give, so the presenter finds this reply.
        MemoryStore.rows.put(TextBuilder.tripleSettingKey("a1", "c1", "u1"), reply.toString());
        Bundle state = new Bundle();
        // The state keys come from StringDecoder, the same way the presenter reads them.
        state.putSerializable(StringDecoder.decode(-398220611965548L), gson.fromJson("{\"id\":\"c1\",\"type\":2}", Category.class));
        state.putSerializable(StringDecoder.decode(-398139007586924L), gson.fromJson("{\"id\":\"a1\"}", CompanyArea.class));
        StoriesAdapter[] shown = new StoriesAdapter[1];
        // The proxy screen returns the activity for getContext and getActivity. It captures the
        // adapter passed to showFeedSource and answers false for boolean methods and null
        // otherwise.
        StoryScreen screen = (StoryScreen) Proxy.newProxyInstance(StoryScreen.class.getClassLoader(), new Class<?>[]{StoryScreen.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getContext") || method.getName().equals("getActivity")) return activity;
                    if (method.getName().equals("showFeedSource")) shown[0] = (StoriesAdapter) args[0];
                    return method.getReturnType() == boolean.class ? false : null;
                });
        WallPresenter presenter = new WallPresenter(screen);
        presenter.restoreState(state);

        // Calling start a second time simulates showing the wall again. If the stored story were
        // appended again, the count would be 3.
        presenter.start();
        presenter.start();

        // The story's row and the footer row.
        assertEquals(2, shown[0].getItemCount());
    }
}
