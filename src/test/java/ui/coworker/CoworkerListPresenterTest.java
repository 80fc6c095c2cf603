/*
 * Checks that constructing CoworkerListPresenter on a CreateConversationActivity throws an
 * IllegalArgumentException with the message "bad base-64". Its stack must pass through
 * AppDatabase.initKey and the UserDataRepository constructor. The activity is built without
 * running its lifecycle. fail() after the constructor makes the test fail when nothing is thrown.
 * Stops.thrownIn matches "class.method" names, and a constructor appears as <init>.
 */
package ui.coworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtevel.woworker.ui.personal_groups.create_conversation.CreateConversationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoworkerListPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void filteringTheCoworkersStopsWhereTheListsPresenterOpensTheDatabase() {
        CreateConversationActivity screen = Robolectric.buildActivity(CreateConversationActivity.class).get();

        try {
            new CoworkerListPresenter(screen);
            fail();
        } catch (IllegalArgumentException stop) {
            assertEquals("bad base-64", stop.getMessage());
            assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
            assertTrue(Stops.thrownIn(stop, "ui.coworker.UserDataRepository.<init>"));
        }
    }
}
