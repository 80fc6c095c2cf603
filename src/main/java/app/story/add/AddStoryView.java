/*
 * Receives loading, error and saved callbacks from StoryUploadPresenter once it is registered
 * through setView.
 */
package app.story.add;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface AddStoryView {
    void errorService(HappyException error);
    void finishLoading();

    void onSaved();

    void startLoading(String loadMessage, boolean cancelable);
}
