/*
 * Screen that the user log presenter configures and fills with an adapter.
 */
package app.userlog;

import app.base.ContextView;

public interface UserLogView extends ContextView {
    void showAdapter(UserLogAdapter adapter);
    void setupLayoutManager();

}
