/*
 * Runs a Google sign-in for a SignInView and exchanges the result for an app access token. The
 * constructor builds a GoogleSignInClient only when a non-empty token value is passed. Depending
 * on loginType, it then signs in silently when an account is cached, launches the interactive
 * sign-in intent, or signs the client out. Google account tasks go back to the view.
 * requestAccessToken posts the login request with this presenter as the ApiClient callback, so
 * onTokenReceived or failureCall finishes the flow.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.AccessToken;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.api.ApiClient;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.util.Logger;

import com.google.android.gms.tasks.Task;

public class GoogleSignInPresenter implements ApiClient.Callback {
	private static final String SERVER_CLIENT_KEY = StringDecoder.decode(-491838014116460L);
	public static final String ACCOUNT_EXTRA_KEY = StringDecoder.decode(-491773589607020L);
	public static final String TOKEN_EXTRA_KEY = StringDecoder.decode(-491782179541612L);

	private final SignInView view;
	private String idToken;
	/**
	 * Stays null when the constructor receives an empty idToken; signInSilently,
	 * launchSignInIntent and startSignIn all dereference it.
	 */
	GoogleSignInClient signInClient;
	private final String loginType;

	public GoogleSignInPresenter(SignInView view, String idToken, String loginType) {
		this.view = view;
		this.idToken = idToken;
		this.loginType = loginType;

		// TextUtils.isEmpty treats null and "" alike. Either one skips client setup, hides loading
		// and shows an error instead.
		if (!TextUtils.isEmpty(idToken)) {
			// The incoming token is passed to requestIdToken, so Google returns an ID token issued
			// for that client value.
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.requestIdToken(this.idToken)
					.build();

			signInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(view.getContext(), gso);
			// loginType is dereferenced here, so it must be non-null whenever idToken is
			// non-empty.
			if (loginType.equals(StringDecoder.decode(-488848716878444L))) {
				// A cached account lets a silent sign-in replace the account picker. Without one,
				// the sign-in intent is launched.
				if (com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(view.getContext()) != null) {
					signInSilently();
				} else {
					launchSignInIntent();
				}
			} else {
				// Other login types only sign the client out, which clears any cached Google
				// account.
				startSignIn();
			}
		} else {
			view.hideLoading();
			view.showError(LanguageManager.getString(StringDecoder.decode(-488857306813036L)));
		}
	}

	private void signInSilently() {
		// The listener is registered with the view's activity, so play services removes it when
		// that activity stops. A result arriving after that never reaches onSilentSignInResult.
		signInClient.silentSignIn().addOnCompleteListener(view.getContext(), view::onSilentSignInResult);
	}

	/**
	 * Receives the activity result. A result with no data Intent, such as a cancel, produces no
	 * view callback at all.
	 */
	private void onSignInResult(ActivityResult result) {
		Intent intent = result.getData();
		if (intent != null) {
			Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(intent);
			if (view != null) {
				view.onGoogleAccount(task);
			}
		}
	}

	private void launchSignInIntent() {
		// The cast below requires view.getContext() to return a BaseActivity instance.
		Intent signInIntent = signInClient.getSignInIntent();
		((BaseActivity) view.getContext()).launchForResult(signInIntent, this::onSignInResult);
	}

	private void startSignIn() {
		signInClient.signOut().addOnCompleteListener(view.getContext(), GoogleSignInPresenter::logSignInError);
	}

	@Override
	public void onTokenReceived(AccessToken accessToken) {
		// Only status 1 counts as success. A null token or any other status hides loading and
		// signs out, so the next attempt starts without a cached account.
		if (accessToken != null && accessToken.getStatus() == 1) {
			view.onLoginSuccess(accessToken.getId(), accessToken.getAccessToken());
		} else {
			view.hideLoading();
			startSignIn();
		}
	}

	/**
	 * Sends id and token with the app version code and a stored setting, both read through the
	 * view's context.
	 */
	public void requestAccessToken(String id, String token) {
		ApiClient.execute(JsonBodyBuilder.buildLoginRequest(id, token,
				AppHelper.getVersionCode(view.getContext()),
				AppHelper.getStoredSetting(view.getContext())), this);
	}

	@Override
	public void failureCall(HappyException he) {
		// Hides loading, shows a localized error and signs out, the same reset used for a rejected
		// token.
		view.hideLoading();
		view.showError(LanguageManager.getString(StringDecoder.decode(-488792882303596L)));
		startSignIn();
	}

	// Raw type: the listener is attached to tasks of different result types
	private static void logSignInError(Task task) {
		// Logs a fixed tag and message whatever the task outcome, so a failed sign-out looks the
		// same as a successful one.
		Logger.d(StringDecoder.decode(-491975453069932L), StringDecoder.decode(-491911028560492L));
	}
}
