/*
 * Callbacks through which the presenter reports to the documents screen: loading start and end,
 * folder contents, outcomes of save, move, copy, delete and share, user data, empty profiles and
 * service errors. DocumentsPresenterImpl calls finishLoading before every result callback it
 * sends.
 */
package app.documents2;

import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;

import java.util.ArrayList;

public interface DocumentsListener {
    void onDocumentLoaded(DocumentProfile document, boolean success);

    void showDocuments(DocumentProfile parent, ArrayList<DocumentProfile> documents);

    void onCopyOrDeleteResult(DocumentProfile doc, boolean deleted);

    void onProfileEmpty();

    void onDocumentMoved(DocumentProfile document, boolean success, boolean isMove);

    void errorService(HappyException exception);

    void onUserDataLoaded(UserProfile profile, String response);

    void finishLoading();

    void onDocumentShared(DocumentProfile document, boolean success);

    void startLoading(String message, boolean isGone);
}
