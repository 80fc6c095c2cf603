/*
 * View callbacks for showing an empty state or a message, or for hiding the list.
 */
package request;

import app.base.ContextView;

public interface ResultView extends ContextView {

    void showEmptyState();

    void showMessage(String message);

    void hideList();

}
