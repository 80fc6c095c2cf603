package app.startup;

import app.model.ModeInfo;

/**
 * Startup events a model reports to its presenter: initialized, user data checked, progress,
 * session ready.
 */
public interface StartupCallback {
	void onInitialized();
	void onUserDataChecked(ModeInfo modeInfo);
	void onProgress(int progress);
	void onSessionReady();
}
