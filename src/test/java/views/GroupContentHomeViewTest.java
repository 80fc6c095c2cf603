/*
 * Builds a GroupContentHomeView for a group parsed from JSON and clicks it. It checks that the
 * click clears the row's checked state and passes the row, still holding the same group object, to
 * the click listener.
 */
package views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.GroupContentHome;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GroupContentHomeViewTest {

    @Test
    public void aTapFlipsTheGroupsStateAndHandsTheRowToTheListener() {
        GroupContentHome group = new Gson().fromJson("{\"id\":\"7\",\"name\":\"News\",\"ver_post\":1}", GroupContentHome.class);
        ArrayList<GroupContentHomeView> tapped = new ArrayList<>();
        // The listener records each view it is handed, and the cast assumes the row passes itself.
        GroupContentHomeView row = new GroupContentHomeView(RuntimeEnvironment.getApplication(), group,
                v -> tapped.add((GroupContentHomeView) v));

        // The test expects a group with ver_post 1 to start checked.
        assertTrue(row.isChecked());
        // performClick runs the click handling synchronously, so the state and the recorded list
        // can be checked right after it.
        row.performClick();

        assertFalse(row.isChecked());
        assertSame(row, tapped.get(0));
        assertSame(group, tapped.get(0).getGroup());
    }
}
