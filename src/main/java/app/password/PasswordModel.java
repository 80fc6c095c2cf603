/*
 * Contract for the password backend: attaches callbacks, returns the session and sends the change
 * request.
 */
package app.password;

import app.model.UserSession;

public interface PasswordModel {
    void setView(PasswordView view);
    UserSession getUserData();
    void sendRequest(String currentPassword, String newPassword);
}
