/*
 * Operations that the documents screen asks of its presenter: loading profiles, saving, moving and
 * sharing documents, reading cached folders and the user profile, and caching a profile response.
 * Results of the network calls come back through the DocumentsListener passed to setListener.
 */
package app.documents2;

import com.valtevel.woworker.beans.DocumentProfile;

import app.model.UserProfile;
import app.model.UserSession;

import java.util.ArrayList;

public interface DocumentsPresenter {
    void loadProfiles();

    void saveDocument(String containerId, String title, DocumentProfile profile, boolean isUpdate, boolean isFolder);

    ArrayList<DocumentProfile> fetchDocuments(String containerId);

    UserProfile fetchProfile();

    void moveDocument(String documentId, String targetId, DocumentProfile profile, boolean isMove);

    void cacheProfile(String response);

    void shareDocument(String documentId, String email, boolean isFolder, DocumentProfile profile);

    UserSession getUserData();

    void setListener(DocumentsListener listener);
}
