package content;

import com.valtevel.woworker.customviews.CustomNavigationView;

import app.menu.MenuCellController;
import app.menu.MenuHost;
import app.model.UserSession;
import app.storage2.AppDatabase;
import menuview.MenuBuilder;
import reviewers.MenuListener;

/**
 * The side menu of the main screen: it fills the navigation view with the menu entries of the
 * session and keeps their views for badges, status and user switching. The stored data is read
 * through the storage passed to openStatus, so the one given here is not kept.
 */
public class ContentManager extends MenuCellController {

    /**
     * prefs is accepted but not stored; stored data is read through the storage given to
     * openStatus.
     */
    public ContentManager(MenuHost host, UserSession session, AppDatabase prefs, MenuListener listener) {
        super(host, session, listener);
    }

    /**
     * Adds the entries under the area list of the navigation view; a tap on one goes to the menu
     * listener.
     */
    public void fillMenu(CustomNavigationView navigationView) {
        // The extra items are added after the session's entries, with the same builder and click
        // listener.
        MenuBuilder builder = new MenuBuilder(navigationView, createMenuClickListener());
        buildMenu(builder);
        addExtraItems(builder);
    }
}
