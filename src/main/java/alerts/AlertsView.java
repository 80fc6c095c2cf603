package alerts;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The notifications list screen as the controller drives it.
 */
public interface AlertsView {
    Context getContext();

    FragmentActivity getActivity();

    void createFooterBinding();

    void setupListeners();

    void setupDeleteButton();

    void showLoadingMessage(String message);

    void errorService(HappyException error);

    /**
     * Called once each request ends, on success or failure.
     */
    void finishLoading();

    void showEmptyState();

    void hideEmptyState();

    void showFooter(boolean show);

    /**
     * The controller always passes false for isModal.
     */
    void launchIntent(Intent intent, boolean isModal);

    /**
     * Used for surveys, so the answer can come back to the caller.
     */
    void launchForResult(Intent intent);

    /**
     * Asks the screen that holds the list to load its data again.
     */
    void loadData();

    /**
     * The controller passes the number of all groups.
     */
    void expandGroups(int groupCount);

    /**
     * The grouping chosen in the options: 1 groups by area, any other value puts all in one group.
     */
    int getSelectedTab();

    void setAdapter(AlertsAdapter adapter);
}
