/*
 * Callbacks for a selected or updated document and for text messages.
 */
package app.documentary;

import com.valtevel.woworker.beans.Document;

public interface DocumentCallbacks {

    void onDocumentSelected(Document document);

    void onMessage(String message);

    void onDocumentUpdated(Document result);
}
