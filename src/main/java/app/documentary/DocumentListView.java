/*
 * What the presenter needs from a document list: content and a click listener.
 */
package app.documentary;

import android.view.View;

import app.model.DocumentsResponse;

public interface DocumentListView {

	void setDocuments(DocumentsResponse response);

	void setClickListener(View.OnClickListener event);

}
