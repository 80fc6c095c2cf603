/*
 * Connects the document screen to DocumentModel. Its constructor creates the model and registers
 * itself as that model's view. The file name, title and saved Uri come from a restored Bundle.
 * Loading then either downloads the file or shows the saved Uri directly. The Uri of the last
 * shown document is kept so it can be deleted later.
 */
package app.document2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.util.LanguageManager;

import strings.StringDecoder;

public class DocumentViewModel implements DocumentView {
    private final DocumentScreen view;
    private final DocumentPresenter model;
    private String fileName;
    private Uri savedUri;
    private String title;
    /**
     * Set only by showDocument, so deleteDownload does nothing until a file has been shown.
     */
    private Uri fileUri;

    public DocumentViewModel(DocumentScreen documentScreen) {
        this.view = documentScreen;
        this.model = new DocumentModel(documentScreen.getContext());
        this.model.attachView(this);
    }

    @Override
    public void loadDocument() {
        if (!TextUtils.isEmpty(this.fileName)) {
            // A name containing the decoded marker is treated as a download address; otherwise the
            // saved Uri is shown, and nothing happens if there is none.
            if (this.fileName.contains(StringDecoder.decode(-424449977242220L))) {
                this.model.requestDocument(this.fileName);
            } else if (this.savedUri != null) {
                this.view.showFile(this.savedUri);
            }
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle leaves all fields unset, so loadDocument then does nothing.
        if (bundle != null) {
            this.fileName = bundle.getString(StringDecoder.decode(-424531581620844L));
            this.title = bundle.getString(StringDecoder.decode(-424497221882476L));
            this.savedUri = bundle.getParcelable(StringDecoder.decode(-424501516849772L));
        }
    }

    @Override
    public void deleteDownload() {
        if (this.fileUri != null) {
            this.model.deleteDownload(this.fileUri);
        }
    }

    @Override
    public void showDocument(Uri uri) {
        this.fileUri = uri;
        this.view.showFile(uri);
    }

    @Override
    public String getTitle() {
        String title = StringDecoder.decode(-424471452078700L);
        // Uses the file-name part of the restored title when one exists, otherwise the decoded
        // default.
        return !TextUtils.isEmpty(this.title) ? AppUtils.getFileNameFromUrl(this.title) : title;
    }

    @Override
    public void showDownloadMessage() {
        this.view.showToast(LanguageManager.getString(StringDecoder.decode(-424424207438444L)));
    }

    @Override
    public void errorService(HappyException happyException) {
        this.view.errorService(happyException);
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }
}
