/*
 * Drives DeepLinkNavigator from a plain Robolectric activity with a NavigationCallback that
 * records external links and fails the test on any missing-session call. ShareItems are navigated
 * with the listener flag on or off, and started activities are read back through the activity's
 * shadow.
 */
package app.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.woworker.beans.UniversalLink;
import com.valtevel.woworker.ui.wall.meetting_room.dialo_invitation.MeetingRoomInvitationDialog;
import com.valtevel.woworker.ui.wall.wall.WallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.navigation.intents.ShareItem;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the navigator adds to IntentRouter's routes (IntentRouterTest): the types the listener
 * handles and the invitation's animation, from a plain activity, as the app's own screens can't
 * open (AndroidApplication stops at AppDatabase); and where a notification or link stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkNavigatorTest {

    private Activity activity;
    /**
     * Each entry is type/id/value as the callback received them.
     */
    private final List<String> externalLinks = new ArrayList<>();

    private final NavigationCallback callback = new NavigationCallback() {
        @Override
        public void onSessionMissing(String reason, String companyId) {
            // A missing session is never expected here, so reaching this fails the test.
            fail();
        }

        @Override
        public void onExternalLink(String type, String id, String value) {
            externalLinks.add(type + "/" + id + "/" + value);
        }
    };

    @Before
    public void setUp() {
        AppStatics.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void externalTypesGoToTheListenerOnlyWhenItHandlesThem() {
        // Going by the logged "9/42/v", this ShareItem carries id 42, type 9 and value v; with the
        // flag true it goes to the callback and no activity starts.
        new DeepLinkNavigator(activity, callback, true).navigate(new ShareItem("42", "9", "c7", "Team", "v"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("9/42/v"), externalLinks);

        // With the flag false the same item opens WallActivity instead; the callback log is not
        // checked again.
        new DeepLinkNavigator(activity, callback, false).navigate(new ShareItem("42", "9", "c7", "Team", "v"));
        assertEquals(WallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMeetingInvitationOpensWithAnimationOptions() {
        // Type 22 with id r1 and no value starts MeetingRoomInvitationDialog for a result, and its
        // options bundle must be present even though the flag is true.
        new DeepLinkNavigator(activity, callback, true).navigate(new ShareItem("r1", "22", "c7", "Team", null));

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MeetingRoomInvitationDialog.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(started.options);
    }

    @Test
    public void notificationAndDeepLinkStopAtTheSession() {
        // Both look the session up first; its store stops on the hidden cipher key.
        try {
            new DeepLinkNavigator(activity, callback, true).restore(new Bundle());
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(Stops.thrownIn(e, "app.storage2.AppDatabase.initKey"));
        }
        // AppStatics.reset runs again before the link, so each attempt follows its own reset.
        AppStatics.reset();
        try {
            // restore gets an empty Bundle; redirection gets a base URL and a URL under that base.
            new UniversalLink("https://app.example/", "https://app.example/post/42").redirection(activity);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(Stops.thrownIn(e, "app.storage2.AppDatabase.initKey"));
        }
    }
}
