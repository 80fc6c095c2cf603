package app.award;

import app.model.AwardsResponse;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Callbacks a loader uses to report loading progress, results and errors.
 */
public interface LoadingListener {
    void startLoading(String message, boolean showMessage);
    void finishLoading();
    void onItemLoaded(AwardsResponse newResults);
    void errorService(HappyException error);
    /**
     * Tells whether the list shows every award type, with no type filter.
     */
    boolean showsAllTypes();
    void refresh();
}
