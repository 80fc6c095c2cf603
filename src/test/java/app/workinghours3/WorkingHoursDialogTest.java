package app.workinghours3;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.model.UserSession;
import support.AppStatics;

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
        try {
            new WorkingHoursDialog(screen, employee, null, null, 1, 0, null);
            fail();
        } catch (IllegalArgumentException expected) {
            String trace = Arrays.toString(expected.getStackTrace());
            assertTrue(trace, trace.indexOf("app.storage2.AppDatabase.initKey")
                    < trace.indexOf("app.workinghours3.WorkingHoursDialog.loadData"));
        }
    }
}
