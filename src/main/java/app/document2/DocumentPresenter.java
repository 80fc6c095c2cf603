/*
 * Requests that the document screen's view logic sends to its model.
 */
package app.document2;

import android.net.Uri;

public interface DocumentPresenter {
    void requestDocument(String url);
    void deleteDownload(Uri fileUri);
    void attachView(DocumentView view);
}
