/*
 * Declares what a document presenter must offer. It receives a DocumentView through setView and
 * exposes the current UserSession. It takes calls to show, send or update a Document and to show
 * messages, notices and warnings.
 */
package app.document;

import com.valtevel.woworker.beans.Document;

import app.model.UserSession;

public interface DocumentPresenter {
    void setView(DocumentView documentView);

    UserSession getUserData();

    void updateStatus(String str, int i);

    void showDocument(Document documents);

    void sendDocument(Document document,String value,String extra);

    void updateDocument(Document document,int status);

    void showMessage(String message);

    void showNotice(String message,int status);

    void showWarning(String message);
}
