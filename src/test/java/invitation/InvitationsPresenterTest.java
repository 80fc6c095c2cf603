package invitation;

import android.app.Activity;
import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * An invitation is answered from the invitations screen, whose presenter opens the app's database
 * through its data source before any list or request exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InvitationsPresenterTest {

    @Before
    public void forgetInstances() {
        AppStatics.reset();
    }

    @Test
    public void answeringStopsWhereTheDataSourceOpensTheDatabase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new InvitationsPresenter(new Screen(activity));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(Stops.thrownIn(expected, "invitation.InvitationsDataSource.<init>"));
            assertTrue(Stops.thrownIn(expected, "app.storage2.AppDatabase.initKey"));
        }
    }

    private static class Screen implements InvitationsScreen {
        private final Activity activity;

        Screen(Activity activity) {
            this.activity = activity;
        }

        @Override public Context getContext() { return activity; }
        @Override public Activity getActivity() { return activity; }
        @Override public void finishLoading() { }
        @Override public void showToast(String message) { }
        @Override public void showLoading() { }
        @Override public void openAddAssistance(int groupId, int eventId, int eventDateId) { }
        @Override public void showQrCode(String currentCoworkerQrCode) { }
        @Override public void openUserCardReader() { }
        @Override public void showStateUpdated() { }
        @Override public void errorService(HappyException error) { }
        @Override public void hideLoading() { }
        @Override public void setAdapter(InvitationAdapter adapter) { }
    }
}
