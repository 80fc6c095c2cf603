package mediabase;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.LocationResponse;

/**
 * A multimedia list presenter: the screen starts it, and MultimediaRepository reports to it.
 */
public interface MultimediaPresenterContract {
    void start();

    /**
     * Called only after the status check has passed. A first page has already been cached by then.
     */
    void onLoaded(LocationResponse response);

    void errorService(HappyException e);

    void finishLoading();

    /**
     * loadCache carries the repository's saveCache flag.
     */
    void startLoading(String message, boolean loadCache);
}
