package app.startup;

import app.model.UserSession;

/**
 * Startup operations a presenter drives: token request, session check, experiments fetch, session
 * clearing and login flags.
 */
public interface StartupModelContract {
	void setCallback(StartupCallback callback);
	UserSession getUserData();
	void requestToken();
	void fetchServerExperiments();
	void clearSession();
	void markNotLoggedIn();
	boolean isSessionActive();
	void checkSession();
}
