/*
 * Calls two private row builders of StoryFeedRenderer by reflection, twice on one container, for
 * an informative event story with a hashtag. It checks that the second bind leaves one child. The
 * renderer is built with a real ImageLoader, a session holding only an id, and a proxy listener.
 * The rows are added to a bare LinearLayout, not to an inflated card.
 */
package app.story.binder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Story;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.feed2.StoryListener;
import app.model.UserSession;
import app.social.WallScreen;
import images.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The extra rows of an event card, in the order bindItemWithFlag adds them (the whole card stops
 * at the inflater).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryFeedRendererTest {

    @Test
    public void anInformativeEventBoundAgainShowsItsHashtagOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy implements WallScreen as well, so it passes any cast to that interface. Int
        // methods answer 0 because a null return for a primitive would throw.
        Object listener = Proxy.newProxyInstance(StoryListener.class.getClassLoader(), new Class<?>[]{StoryListener.class, WallScreen.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        UserSession session = new Gson().fromJson("{\"id\":\"me\"}", UserSession.class);
        StoryFeedRenderer renderer = new StoryFeedRenderer(activity, (StoryListener) listener, new ImageLoader(activity), session);
        Story story = new Gson().fromJson("{\"id\":\"s1\",\"event_informative\":1,\"hashtag\":{\"hashtag\":\"team\"}}", Story.class);
        LinearLayout extraContainer = new LinearLayout(activity);
        // getDeclaredMethod with the exact parameter types finds the private methods, and
        // setAccessible lifts the access check for invoke.
        Method addInviteRow = StoryFeedRenderer.class.getDeclaredMethod("addInviteRow", LinearLayout.class, Story.class);
        Method addHashtagRow = StoryFeedRenderer.class.getDeclaredMethod("addHashtagRow", LinearLayout.class, Story.class);
        addInviteRow.setAccessible(true);
        addHashtagRow.setAccessible(true);

        // Two passes over the same container, with no clearing in between, as when a card is bound
        // again.
        for (int bind = 0; bind < 2; bind++) {
            addInviteRow.invoke(renderer, extraContainer, story);
            addHashtagRow.invoke(renderer, extraContainer, story);
        }

        // A count of 1 means the two passes together leave a single row in the container.
        assertEquals(1, extraContainer.getChildCount());
    }
}
