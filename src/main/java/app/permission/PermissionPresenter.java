/*
 * Presenter contract for a permission step: resume handling, input validation, permission requests
 * and the skip check.
 */
package app.permission;

public interface PermissionPresenter {
	void onResume();
	void validateInput(String input);
	void requestPermissions();
	boolean shouldSkipPermissions();
}
