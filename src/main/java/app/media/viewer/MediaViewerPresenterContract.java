package app.media.viewer;

import com.valtevel.woworker.beans.Document;

import app.model.UserSession;

/**
 * Share and download model of the viewer (MediaViewerPresenter), reporting to a MediaViewerContract.
 */
public interface MediaViewerPresenterContract {
    void startDownload(Document document, String shareDive, String shareFolder, String shareText);

    void openShareDialog(Document document);

    void attachView(MediaViewerContract view);

    UserSession getUserData();
}
