/*
 * Supplies the current user session to presenters.
 */
package ui.coworker;

import app.model.UserSession;

public interface UserDataProvider {
    UserSession getUserData();
}
