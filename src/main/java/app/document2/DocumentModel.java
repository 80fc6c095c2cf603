/*
 * Handles document downloads for an attached view. A request shows a download message and starts a
 * network download with this object as the callback. On success, the bytes are saved under a
 * date-based name in the document storage and the stored file's Uri is handed back to the view.
 * Storage and network failures are both reported through errorService, followed by finishLoading.
 * Results that arrive while no view is attached are dropped.
 */
package app.document2;

import android.content.Context;
import android.net.Uri;

import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.WriteDocumentException;

import app.network.NetworkClient;

import app.storage.DownloadStorage;
import app.util.DateUtils;
import app.util.LanguageManager;

import strings.StringDecoder;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class DocumentModel implements DocumentPresenter, NetworkClient.NetworkCallback {
    private final Context context;
    /**
     * Set by attachView; every callback checks it for null first, so until a view is attached,
     * results are ignored.
     */
    private DocumentView view;

    public DocumentModel(Context app) {
        this.context = app;
    }

    @Override
    public void requestDocument(String url) {
        DocumentView documentView = this.view;
        if (documentView != null) {
            documentView.showDownloadMessage();
        }
        NetworkClient.download(url, this);
    }

    @Override
    public void deleteDownload(Uri fileUri) {
        DownloadStorage downloadStorage = new DownloadStorage(this.context);
        List<String> pathSegments = fileUri.getPathSegments();
        // Takes the last path segment as the stored document's name, so the Uri must have at least
        // one segment; getting the element at size()-1 of an empty list throws.
        downloadStorage.deleteDocument(pathSegments.get(pathSegments.size() - 1));
    }

    @Override
    public void successCall(byte[] bytes) {
        // With no view attached, the downloaded bytes are not saved at all.
        if (this.view != null) {
            DownloadStorage downloadStorage = new DownloadStorage(this.context);
            Calendar calendar = DateUtils.newCalendar();
            StringBuilder nameBuilder = new StringBuilder();
            // The name is a decoded prefix followed by year, Calendar.MONTH (which counts from
            // zero) and day, with no separators; every download on the same day gets the same
            // name.
            nameBuilder.append(StringDecoder.decode(-425480769393260L));
            nameBuilder.append(calendar.get(Calendar.YEAR));
            nameBuilder.append(calendar.get(Calendar.MONTH));
            nameBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
            try {
                downloadStorage.saveToDocuments(bytes, nameBuilder.toString());
                // The Uri is looked up by the same name that was just used to save, so the two
                // calls must stay in step.
                Uri documentUri = downloadStorage.getDocumentUri(nameBuilder.toString());
                this.view.showDocument(documentUri);
            } catch (IOException e) {
                this.view.errorService(new WriteDocumentException(LanguageManager.getString(StringDecoder.decode(-425454999589484L))));
            }
            // Runs after both success and the IOException branch, so loading always ends once a
            // view is attached.
            this.view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException happyException) {
        DocumentView documentView = this.view;
        if (documentView != null) {
            documentView.errorService(happyException);
            this.view.finishLoading();
        }
    }

    @Override
    public void attachView(DocumentView documentView) {
        this.view = documentView;
    }
}
