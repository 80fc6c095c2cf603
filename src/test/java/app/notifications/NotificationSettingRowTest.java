/*
 * Builds a NotificationSettingRow for a chat notification type that Gson parses, and expects the
 * constructor to throw NullPointerException. Stops.thrownIn checks that the exception was thrown
 * in initViews, so the test pins where the failure happens and not just that it happens.
 */
package app.notifications;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.NotificationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.Stops;

/**
 * The notification settings screen builds one row per type; the row's switch is what changes a
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationSettingRowTest {

    @Test
    public void aSettingRowStopsWhereItAsksForItsInflaterByAHiddenName() {
        // setup takes the activity through creation to resumed, so the row gets a fully started
        // context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 3 with disabled and muted both 0 gives the row a setting that is switched on.
        NotificationType chat = new Gson().fromJson("{\"type\":3,\"name\":\"Chat\",\"disabled\":0,\"muted\":0}",
                NotificationType.class);
        try {
            new NotificationSettingRow(screen, chat);
            // Reached only if the constructor returns normally, which must count as a failure.
            fail();
        } catch (NullPointerException expected) {
            assertTrue(Stops.thrownIn(expected, "app.notifications.NotificationSettingRow.initViews"));
        }
    }
}
