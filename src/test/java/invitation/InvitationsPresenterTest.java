package invitation;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import support.AppStatics;
import support.Recorder;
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
            new InvitationsPresenter(Recorder.view(InvitationsScreen.class, new ArrayList<>(), activity));
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(Stops.thrownIn(expected, "invitation.InvitationsDataSource.<init>"));
            assertTrue(Stops.thrownIn(expected, "app.storage2.AppDatabase.initKey"));
        }
    }
}
