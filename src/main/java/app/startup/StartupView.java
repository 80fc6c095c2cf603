package app.startup;

import app.base.ContextView;
import app.model.UserSession;

/**
 * Splash screen contract: progress and user data, notification cancel, home or login navigation,
 * error handling, launch data check.
 */
public interface StartupView extends ContextView {
	void showSplash();
	void cancelNotifications();
	void showUserData(UserSession userData);
	void showProgressInfo();
	void onProgress(int progress);
	void goToHome();
	void goToLogin();
	boolean handleError(int mode, String message);
	boolean hasLaunchData();
}
