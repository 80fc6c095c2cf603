/*
 * Builds MenuCellController's click listener over a recorded MenuHost and a MenuListener that logs
 * each callback as a string. It then taps plain Views whose tags are a CompanyArea, an
 * ExternalContent and the integers 3 and 4, and compares the whole log in order.
 */
package app.menu;

import android.app.Activity;
import android.view.View;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ExternalContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import reviewers.MenuListener;
import support.AppStatics;
import support.Recorder;

import static org.junit.Assert.assertEquals;

/**
 * A tap on a side-menu entry is handed to the main screen's listener by the entry's tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuCellControllerTest {

    private final List<String> calls = new ArrayList<>();
    private View.OnClickListener click;
    private Activity activity;

    @Before
    public void setUp() {
        AppStatics.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuHost host = Recorder.view(MenuHost.class, new ArrayList<>(), activity);
        MenuListener listener = new MenuListener() {
            @Override
            public void resetNavigation() {
                calls.add("reset");
            }

            @Override
            public void navigateTo(int menu, Object obj, boolean isNews, boolean isNewsFeed, int threadId) {
                // Logs the menu number and, for a CompanyArea, its id, otherwise the object
                // itself, so a null object prints "null".
                calls.add("navigate " + menu + " " + (obj instanceof CompanyArea ? ((CompanyArea) obj).getId() : obj));
            }

            @Override
            public void openExternalContent(ExternalContent content) {
                calls.add("external");
            }

            @Override
            public void onLogout() {
                calls.add("logout");
            }
        };
        // The second constructor argument is null; only the click listener is used.
        click = new MenuCellController(host, null, listener).createMenuClickListener();
    }

    private void tap(Object tag) {
        View entry = new View(activity);
        // The listener chooses by the tag, so a bare View is enough.
        entry.setTag(tag);
        click.onClick(entry);
    }

    @Test
    public void eachEntryOpensItsSection() {
        CompanyArea area = new CompanyArea();
        area.setId("a5");
        tap(area);
        tap(new ExternalContent());
        tap(3);
        tap(4);

        // Every tap resets navigation first. Then the area navigates to menu 0 with its id, the
        // external content opens, 3 navigates to menu 3 with no object, and 4 logs out.
        assertEquals(List.of("reset", "navigate 0 a5", "reset", "external", "reset", "navigate 3 null",
                "reset", "logout"), calls);
    }
}
