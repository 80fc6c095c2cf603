/*
 * Callbacks a sign-in screen gives GoogleSignInPresenter: its activity, loading and error display,
 * Google account tasks and the final login result.
 */
package app.callbacks;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.tasks.Task;

public interface SignInView {
	Activity getContext();

	void hideLoading();

	void showError(String error);

	void onLoginSuccess(String userId, String token);

	void onSilentSignInResult(Task<GoogleSignInAccount> task);

	void onGoogleAccount(Task<GoogleSignInAccount> task);
}
