/*
 * Screen that shows a loader, reports errors, submits a password with its retype, and can retry.
 */
package app.views;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface LoadableView {

	void startLoading(String message, boolean cancelable);

	void finishLoading();

	void errorService(HappyException e);

	void submitPasswords(String password, String retype);

	void onRetry();

}
