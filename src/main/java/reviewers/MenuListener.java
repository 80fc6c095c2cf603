package reviewers;

import com.valtevel.woworker.beans.ExternalContent;

/**
 * The screen behind the side menu: a tap on a menu entry opens its section, its external content
 * or the logout.
 */
public interface MenuListener {

    /**
     * Clears the highlight of the entries before another one is marked.
     */
    void resetNavigation();

    /**
     * Opens a section: 0 with an area, any other number a fixed section.
     */
    void navigateTo(int menu, Object obj, boolean isNews, boolean isNewsFeed, int threadId);

    /**
     * Used for menu entries whose target is external content rather than a numbered section.
     */
    void openExternalContent(ExternalContent content);

    void onLogout();
}
