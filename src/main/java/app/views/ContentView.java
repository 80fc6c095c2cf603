package app.views;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

/**
 * Content screen that reports a title and an item count and supports retry.
 */
public interface ContentView  extends ContextView {

    void onRetry();

    void errorService(HappyException e);

    void showTitle(String title);

    void showCount(int size);

    void showDialog(String title, String message);
}
