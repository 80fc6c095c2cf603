/*
 * Screen side of the permission step, driven by PermissionPresenterImpl, with context access from
 * ContextView.
 */
package app.permission;

import app.base.ContextView;

public interface PermissionView extends ContextView {
	void onPermissionsResult(boolean isGranted);
	void showInputError();
	void proceedToNext();
	void showIntro();
	void showDialog(String title, String message);
}
