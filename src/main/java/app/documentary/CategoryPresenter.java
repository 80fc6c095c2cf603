/*
 * Contract between the documents screen and its loader: the loader pushes results, errors and
 * loading state in, and the screen asks about the category and its modes.
 */
package app.documentary;

import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.DocumentsResponse;

public interface CategoryPresenter {

	void onDocumentsReceived(DocumentsResponse response);

	void reload();

	void errorService(HappyException e);

	void finishLoading();

	Category getCategory();

	boolean canCreateDocument();

	boolean isGallery();

	void startLoading(String message, boolean b);
}
