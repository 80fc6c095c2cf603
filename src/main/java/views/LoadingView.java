package views;

/**
 * A screen that shows progress and messages while its content loads, a placeholder when there is
 * nothing to show, and can refresh or close itself.
 */
public interface LoadingView {

    void showProgress(String progressMessage);

    void finishLoading();

    void showMessage(String message);

    void showPlaceholder();

    void hidePlaceholder();

    void refreshContent();

    void close();
}
