package group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtevel.woworker.ui.personal_groups.create_group.detail.CreateGroupDetailActivity;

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
public class CreateGroupPresenterTest {

    @Before
    public void freshProcess() {
        // Static state is reset so the presenter opens the database as a new process would.
        AppStatics.reset();
    }

    @Test
    public void creatingAGroupStopsWhereItsPresenterOpensTheDatabase() {
        // The screen hands itself to its presenter in onCreate; BaseActivity stops before that
        // (AndroidApplication), so the presenter is built here from the screen as it would be.
        CreateGroupDetailActivity screen = Robolectric.buildActivity(CreateGroupDetailActivity.class).get();

        try {
            // The constructor must throw; reaching fail() means the database was never opened.
            new CreateGroupPresenter(screen);
            fail();
        } catch (IllegalArgumentException stop) {
            // The message together with both frames ties the stop to the database key set-up
            // reached from GroupPresenter's constructor, not to any other
            // IllegalArgumentException.
            assertEquals("bad base-64", stop.getMessage());
            assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
            assertTrue(Stops.thrownIn(stop, "group.GroupPresenter.<init>"));
        }
    }
}
