package views;

import com.valtevel.woworker.beans.ExternalContent;

/**
 * A screen that shows progress and messages while its content loads, can refresh or close
 * itself, and opens what its menu and tabs select.
 */
public interface LoadingView {

    /**
     * Shows progress with this message until finishLoading is called.
     */
    void showProgress(String progressMessage);

    void finishLoading();

    void showMessage(String message);

    void hidePlaceholder();

    void refreshContent();

    void close();

    void openExternalContent(ExternalContent data);

    void selectItem(int type, Object data, boolean clean, boolean forward, int linkType);

    /**
     * Id of the area currently shown.
     */
    String getCurrentAreaId();
}
