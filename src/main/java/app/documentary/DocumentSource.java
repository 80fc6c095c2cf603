package app.documentary;

import app.model.CategoryContent;
import app.model.UserSession;

/**
 * Loads category content: the cached copy is returned, and fresh data comes back through the
 * presenter.
 */
interface DocumentSource {

	void setPresenter(CategoryPresenter presenter);

	/**
	 * Returns cached content or null; the fresh result is delivered to the presenter later.
	 */
	CategoryContent loadDocument(String id, String external);

	UserSession getUserData();
}
