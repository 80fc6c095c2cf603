package app.ui;

import android.content.Context;

/**
 * The screen that holds the bottom tab bar: it switches the content when a tab is chosen.
 */
public interface TabsHost {

    Context getContext();

    /**
     * Id of the area shown now, so a click on the tab already showing it changes nothing.
     */
    String getCurrentAreaId();

    /**
     * Called before the content changes to another tab.
     */
    void resetNavigation();

    /**
     * Going by resetNavigation's contract, that call comes before this one when the tab changes.
     */
    void navigateTo(int menu, Object obj, boolean isNews, boolean isNewsFeed, int threadId);
}
