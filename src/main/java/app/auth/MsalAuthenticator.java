/*
 * Drives sign-in through an MsalClient. The constructor creates the client asynchronously and then
 * loads its accounts. Depending on mode, it then either acquires a token or signs out the account
 * matching the session's stored email. A token is acquired silently when exactly one cached
 * account matches that email, and interactively otherwise. Token results come back to this object
 * through its own AuthCallback methods, which reset AndroidApplication.initCount. They then either
 * pass the user to the view or choose between retrying interactively, showing the login screen and
 * showing an error. The msalClient, accounts and currentAccount fields are filled by these
 * callbacks, so later calls depend on creation and loading having finished.
 */
package app.auth;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.valtevel.woworker.AndroidApplication;

import strings.StringDecoder;

import app.data.SecurePrefs;
import app.model.UserSession;
import app.util.Logger;
import app.util.LanguageManager;

import java.util.List;

public class MsalAuthenticator implements AuthCallback<IAuthenticationResult> {

	private final AuthView view;
	private final UserSession session;
	private final String mode;

	/**
	 * Null until MsalClient.create reports success; loadAccounts does nothing before then.
	 */
	private MsalClient msalClient;
	/**
	 * Set by loadAccounts; acquireTokenSilently treats null like any count other than one and goes
	 * interactive.
	 */
	private List<IAccount> accounts;
	/**
	 * Picked from accounts by stored email, or taken from a successful result; still null after
	 * the search means an interactive request.
	 */
	private IAccount currentAccount;
	private String clientId;

	private static final String TAG = StringDecoder.decode( -489041990406764L );
	public static final String KEY_STATE = StringDecoder.decode( -488973270930028L );
	public static final String KEY_ACCOUNT = StringDecoder.decode( -488913141387884L );

	public MsalAuthenticator(AuthView view, UserSession session, String clientId, String mode) {
		this.view = view;
		this.session = session;
		this.clientId = clientId;
		this.mode = mode;

		// Creation is asynchronous, so loadAccounts runs only from the success callback, after
		// msalClient is set; a failure is only shown as a toast.
		MsalClient.create(view.getContext(), clientId, new AuthCallback<MsalClient>() {
			@Override
			public void onSuccess(MsalClient data) {
				msalClient = data;
				loadAccounts();
			}

			@Override
			public void onError(String message) {
				showToast(message);
			}
		});
	}

	/**
	 * Reads the email stored under a decoded prefix plus the session id and removes each loaded
	 * account whose username equals it; removal outcomes are ignored.
	 */
	private void signOutMatchingAccount() {
		String email = SecurePrefs.getString(view.getContext(), StringDecoder.decode( -488444989952620L ) + session.getId());
		for(IAccount account : accounts){
			if(email.equals(account.getUsername())){
				msalClient.removeAccount(account, new AuthCallback<Void>() {
					@Override
					public void onSuccess(Void data) {

					}

					@Override
					public void onError(String message) {

					}
				});
			}
		}
	}

	/**
	 * Built from currentAccount at call time, so the silent path sets currentAccount before
	 * calling this; force refresh is off, and scopes and authority are decoded constants.
	 */
	private TokenRequest buildTokenRequest() {
		return new TokenRequest(
			currentAccount,
			StringDecoder.decode( -488466464789100L ),
				false,
				StringDecoder.decode( -488457874854508L ),
			MessageAdapter.context
		);
	}

	/**
	 * A package that is not installed counts as disabled instead of throwing.
	 */
	private boolean isAppEnabled() {
		boolean appEnabled = false;
		try {
			PackageInfo info = view.getContext().getPackageManager().getPackageInfo(StringDecoder.decode( -488354795639404L ), 0);
			appEnabled = info.applicationInfo.enabled;
		}
		catch (PackageManager.NameNotFoundException ignored) { }

		return appEnabled;
	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) view.getContext().getSystemService(StringDecoder.decode( -488367680541292L ));
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives false.
		return ni != null && ni.isConnected();
	}

	private void loadAccounts() {
		if(msalClient != null) {
			msalClient.loadAccounts(new AuthCallback<List<IAccount>>() {
				@Override
				public void onSuccess(List<IAccount> data) {
					accounts = data;

					// Only a mode equal to this decoded constant acquires a token; any other mode,
					// null included, signs out the matching account.
					if(StringDecoder.decode( -488874486682220L ).equals(mode)) {
						acquireTokenSilently();
					}
					else {
						signOutMatchingAccount();
					}
				}

				@Override
				public void onError(String message) {
					showToast( message );
				}
			});
		}
	}

	/**
	 * Resets initCount first. A message containing one decoded marker retries interactively with
	 * this object as callback. Otherwise, the login screen is shown when the network is up and the
	 * message lacks a second marker. In every other case a localized error is shown.
	 */
	@Override
	public void onError(String message) {
		AndroidApplication.initCount = 0;

		Logger.log(StringDecoder.decode( -488230241587820L ), message);
		if(message.contains(StringDecoder.decode( -489261033738860L ))) {
			msalClient.acquireToken(view.getContext(), buildTokenRequest(), this);
		}
		else {
			if(isNetworkConnected() && !message.contains(StringDecoder.decode( -489157954523756L ))) {
				view.showLoginScreen();
			}
			else {
				view.showError(LanguageManager.getString(StringDecoder.decode( -489106414916204L )));
			}

		}
	}

	/**
	 * Silent acquisition is tried only with exactly one loaded account whose username matches the
	 * session's stored email. Any other count, or a still-null currentAccount, sets initCount to 1
	 * and starts an interactive request. A disabled app shows a localized error instead.
	 */
	public void acquireTokenSilently() {
		if(isAppEnabled()) {
			try {
				if(accounts != null && accounts.size() == 1) {
					if(session != null) {
						String email = SecurePrefs.getString(view.getContext(), StringDecoder.decode( -490309005759084L ) + session.getId());
						for(IAccount account : accounts) {
							if(email.equals(account.getUsername())) {
								currentAccount = account;
								msalClient.acquireTokenSilently(buildTokenRequest(), this);
							}
						}
					}

					if(currentAccount == null) {
						AndroidApplication.initCount = 1;
						msalClient.acquireToken(view.getContext(), buildTokenRequest(), this);
					}
				}
				else {
					AndroidApplication.initCount = 1;
					msalClient.acquireToken(view.getContext(), buildTokenRequest(), this);
				}
			}
			catch (IndexOutOfBoundsException ex){
				Logger.log(StringDecoder.decode( -490266056086124L ),StringDecoder.decode( -490197336609388L )+ ex.toString());
			}
			catch (IllegalStateException ex){
				Logger.log(StringDecoder.decode( -490038422819436L ),StringDecoder.decode( -489969703342700L )+ ex.toString());
			}
			catch (Exception ex){
				Logger.log(StringDecoder.decode( -488711277924972L ),StringDecoder.decode( -488642558448236L )+ ex.toString());
			}

		}
		else {
			view.showError(LanguageManager.getString(StringDecoder.decode( -488625378579052L )));
		}
	}

	/**
	 * Keeps the result's account so later token requests reuse it, then passes the account id,
	 * access token and username to the view.
	 */
	@Override
	public void onSuccess(IAuthenticationResult data) {
		AndroidApplication.initCount = 0;

		currentAccount = data.getAccount();
		String userIdentifier = data.getAccount().getId();
		String accessToken = data.getAccessToken();

		view.onLoginSuccess(userIdentifier, accessToken, currentAccount.getUsername());
	}

	private void showToast(String message) {
		Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
	}
}
