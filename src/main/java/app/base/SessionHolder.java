package app.base;

import app.model.UserSession;

/**
 * Anything that can give the logged-in user's session.
 */
public interface SessionHolder {

    /**
     * Returns the session as it is held at the time of the call.
     */
    UserSession getUserData();
}
