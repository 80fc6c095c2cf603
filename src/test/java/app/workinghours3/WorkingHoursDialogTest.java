package app.workinghours3;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.UserSession;
import support.AppStatics;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkingHoursDialogTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void clockingInStopsWhereItsStatusRequestOpensAppDatabase() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession employee = new Gson().fromJson("{\"session_id\":\"s1\"}", UserSession.class);
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new WorkingHoursDialog(screen, employee, null, null, 1, 0, null));
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, "app.workinghours3.WorkingHoursDialog.loadData"));
    }
}
