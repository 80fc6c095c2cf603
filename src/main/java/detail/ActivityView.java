package detail;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Screen operations the detail screen must provide; getContext must be usable at construction,
 * because the presenter builds its service layer from it.
 */
public interface ActivityView {
    /**
     * This method shows the title text.
     *
     * @param objectName The title text.
     */
    void showTitle(String objectName);
    /**
     * This method shows the subtitle text.
     *
     * @param administratorName The subtitle text.
     */
    void showSubtitle(String administratorName);
    /**
     * This method shows the status text.
     *
     * @param objectStatus The status text.
     */
    void showStatus(String objectStatus);
    /**
     * This method shows the action text.
     *
     * @param actionName The action text.
     */
    void setAction(String actionName);
    /**
     * This method shows the icon of the object.
     *
     * @param imageUrl The icon of the object.
     */
    void showIcon(String imageUrl);
    /**
     * This method open an activity showing the object.
     *
     * @param extras Parameters has sent to the activity.
     */
    void openDetail(Bundle extras);
    /**
     * This method shows the header text.
     *
     * @param title The header text.
     */
    void setHeader(String title);
    /**
     * This method gives a reference as Context class.
     *
     * @return A Context class.
     */
    Context getContext();
    /**
     * This method shows an error when any error has been triggered in the service HTTP request.
     *
     * @param exception The real exception triggered.
     */
    void errorService(HappyException exception);
    /**
     * This method lets show an error.
     *
     * @param exception The real exception triggered.
     */
    void showError(HappyException exception);
    /**
     * Closes the current activity.
     */
    void close();
    /**
     * When is true shows loading otherwise is not visible.
     *
     * @param isLoading is loading true or false.
     */
    void setLoading(boolean isLoading);
}
