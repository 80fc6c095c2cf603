/*
 * Callbacks an authentication flow uses to drive its screen and to report the signed-in user.
 */
package app.auth;

import android.app.Activity;

public interface AuthView {
	void showLoginScreen();
	void showError(String message);
	Activity getContext();
	void onLoginSuccess(String userId, String accessToken, String username);
}
