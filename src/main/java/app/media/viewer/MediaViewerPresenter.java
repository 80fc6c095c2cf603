/*
 * Presenter for the media viewer that shares and downloads documents on behalf of a
 * MediaViewerContract view. shareDocument builds a JSON body from the user session and the
 * document, shows a message and sends it through ShareRequest with a Bundle of folder id and
 * document name; the response returns to onDocumentShared, which reads the bundle for the view,
 * and errors go to failureCall. attachView supplies the view; onDocumentShared and failureCall do
 * nothing to it while it is null.
 */
package app.media.viewer;

import android.content.Context;
import android.os.Bundle;

import app.data.ApiResponse;
import app.documentary.DocumentCallbacks;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.DocumentDownloader;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import zm.ShareRequest;

public class MediaViewerPresenter implements MediaViewerPresenterContract, ShareRequest.Callback, DocumentCallbacks {

    /**
     * Null until attachView is called.
     */
    private MediaViewerContract view;
    private final Context context;
    private final AppDatabase session;

    public MediaViewerPresenter(Context context) {
        this.context = context;
        this.session = AppDatabase.getInstance(context);
    }


    @Override
    public void onDocumentShared(ApiResponse response, Bundle bundle) {
        if (view != null) {
            view.finishLoading();
            view.showFile(bundle.getString(StringDecoder.decode(-398413885493868L)), bundle.getString(StringDecoder.decode(-398383820722796L)));
        }
    }

    @Override
    public void shareDocument(Document document, String folderId, String folderName, String categoryId) {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String sessionId = userSession.getSessionId();
            String body = JsonBodyBuilder.buildShareDocumentBody(sessionId, document.getId(), categoryId, document.getExternalId(), folderId, folderName, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(StringDecoder.decode(-398521259676268L)));
            }
            Bundle bundle = new Bundle();
            // The bundle rides along with the request and comes back unchanged to
            // onDocumentShared.
            bundle.putString(StringDecoder.decode(-398486899937900L), folderId);
            bundle.putString(StringDecoder.decode(-398495489872492L), document.getName());
            ShareRequest.send(body, bundle, this);
        }
    }

    @Override
    public void downloadDocument(Document document) {
        // Reads view.getActivity(), so attachView must come first; this presenter receives the
        // download callbacks.
        DocumentDownloader downloader = new DocumentDownloader(view.getActivity(), document, this, 100);
        downloader.startDownload();
    }

    @Override
    public void failureCall(HappyException exception) {
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    @Override
    public void onDocumentSelected(Document document) {

    }

    @Override
    public void attachView(MediaViewerContract view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void onMessage(String message) {
        // Like the other callbacks, this one checks for a null view.
        if (view != null) {
            view.errorService(new HappyException(message));
        }
    }

    @Override
    public void onDocumentUpdated(Document document) {

    }
}
