package app.media.viewer;

import com.valtevel.woworker.beans.Document;

import app.model.UserSession;

/**
 * Share and download model of the viewer (MediaViewerPresenter), reporting to a MediaViewerContract.
 */
public interface MediaViewerPresenterContract {
    void shareDocument(Document document, String folderId, String folderName, String categoryId);

    void downloadDocument(Document document);

    /**
     * Sets the view that share and download results are reported to.
     */
    void attachView(MediaViewerContract view);

    UserSession getUserData();
}
