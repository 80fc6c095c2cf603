package alerts;

import android.os.Bundle;

/**
 * Owns the notifications list: its data, its grouping and the actions on it.
 */
public interface AlertsController {
    /**
     * Must come first; every other method goes through this view.
     */
    void attachView(AlertsView view);

    /**
     * Reads the list type given to the fragment.
     */
    void restoreState(Bundle arguments);

    void init();

    void onStart();

    void onRefresh();

    /**
     * Shows the loaded notifications again with the current grouping.
     */
    void onLoadMore();

    /**
     * Marks every notification as read.
     */
    void delete();

    /**
     * 1 lists only unread notifications; any other value lists all.
     */
    int getMode();

    void onMenuItemClick(int groupPosition, int childPosition, int index);

    void onChildClick(int groupPosition, int childPosition);
}
