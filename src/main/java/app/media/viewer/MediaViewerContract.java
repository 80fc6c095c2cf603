/*
 * Lists the calls a viewer page's presenter must answer: loading state, showing, opening and
 * caching a file, an options menu anchored to a view, and downloading or sharing a Document, plus
 * getActivity and getDocument for whoever drives the page.
 */
package app.media.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.beans.MultimediaFile;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Presenter of one viewer page (MultimediaPresenter): the fragment drives it, and the share model
 * reports back to it.
 */
public interface MediaViewerContract {
    void finishLoading();

    Activity getActivity();

    boolean hasNoMultimedia();

    void showFile(String message, String url);

    void openFile();

    /**
     * Receives the page's saved Bundle, which Android passes as null when there is no earlier
     * state.
     */
    void restoreState(Bundle savedInstanceState);

    void openDestination();

    void showOptions(View anchorView);

    void downloadDocument();

    void setMultimediaFile(MultimediaFile multimediaFile);

    void cacheDocument(String url);

    void showMessage(String message);

    void shareDocument(Document document, String folderId, String folderName);

    void downloadToCache(Document document);

    void errorService(HappyException exception);

    Document getDocument();
}
