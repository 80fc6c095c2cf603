/*
 * Lays out an expandable list holding one notification area with a read and an unread
 * notification. It lays the list out again after notifyDataSetChanged, so the list rebinds rows it
 * has already created. The test passes if the list still has three children, the group header plus
 * its two rows, after rows of both kinds are handed back for reuse.
 */
package alerts;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertsAdapterTest {

    @Test
    public void readAndUnreadRowsAreRecycledByTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationArea area = new NotificationArea("area", "", new ArrayList<>());
        // read is 1 here and 0 in the next notification, so the group holds one row of each kind.
        area.addNotification(new Gson().fromJson("{\"id\":\"1\",\"destination_id\":\"a\",\"read\":1,\"text\":\"t\"}", Notification.class));
        area.addNotification(new Gson().fromJson("{\"id\":\"2\",\"destination_id\":\"b\",\"read\":0,\"text\":\"t\"}", Notification.class));
        ArrayList<NotificationArea> areas = new ArrayList<>();
        areas.add(area);
        AlertsAdapter adapter = new AlertsAdapter(activity, areas);
        ExpandableListView list = new ExpandableListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        list.expandGroup(0);
        layout(list);

        adapter.notifyDataSetChanged();
        layout(list);

        assertEquals(3, list.getChildCount());
    }

    /**
     * Measures and lays out at a fixed 480 by 800 pixels, so the list creates its child views
     * without waiting for a frame to be drawn.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
