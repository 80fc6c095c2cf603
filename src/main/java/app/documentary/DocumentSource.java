/*
 * What the category presenter uses to load documents and read the session.
 */
package app.documentary;

import app.model.DocumentsResponse;
import app.model.UserSession;

interface DocumentSource {

	void setPresenter(CategoryPresenter presenter);

	DocumentsResponse loadDocument(String id, String external);

	UserSession getUserData();
}
