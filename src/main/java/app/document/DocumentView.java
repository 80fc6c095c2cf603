/*
 * A view contract a document presenter drives. It exposes the host Activity, the current Document
 * and entered text. It offers calls to open screens or documents, show or hide send, empty and
 * flag markers, set status and title, and to start or finish a loading indicator.
 */
package app.document;

import android.app.Activity;
import android.os.Bundle;

import com.valtevel.woworker.beans.Document;
import com.valtevel.woworker.utils.exceptions.HappyException;

public interface DocumentView {
    Activity getActivity();

    void errorService(HappyException error);

    void clearFields();

    void openScreen(Bundle extras);

    void openDocument(Document document, String value, String extra);

    Document getDocument();

    void showRetry();

    String getText();

    void hideSend();

    void hideEmpty();

    void showDocument(Document document);

    void refresh();

    void selectedTabs();

    void dismissDialog();

    void showEmpty();

    void hideFlag();

    void showSend();

    void setStatus(int status);

    void setTitle(String title);

    /**
     * The show flag is passed alongside the message text.
     */
    void startLoading(String message, boolean show);

    void showFlag();

    void finishLoading();
}
