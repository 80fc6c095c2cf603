/*
 * Callbacks for actions on one document: favourite, open, item menu, delete, remove and sharing to
 * a group with a tag.
 */
package app.documentary;

import android.view.View;

import com.valtevel.woworker.beans.Document;

public interface DocumentActionListener {

	void onDocumentFavourite(Document document);
	void onDocumentOpen(Document document);
	void onDocumentMenuClick(Document document, View view);
	void onDocumentDelete(Document document);
	void onDocumentRemove(Document document);
	void onDocumentShare(Document document, String groupId, String tag);

}
