/*
 * Adapts a single-account MSAL application to MsalClient, where at most one account is signed in.
 * Token requests go straight to the application. Loading reports the current account as a list of
 * zero or one element. Removal signs out whatever account the application holds.
 */
package app.auth;

import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class SingleAccountClient extends MsalClient {

	private ISingleAccountPublicClientApplication singleApp;

	public SingleAccountClient(ISingleAccountPublicClientApplication singleApp) {
		this.singleApp = singleApp;
	}

	@Override
	void runInteractive(AcquireTokenParameters parameters) {
		singleApp.acquireToken(parameters);
	}

	@Override
	void runSilent(AcquireTokenSilentParameters parameters) {
		singleApp.acquireTokenSilentAsync(parameters);
	}

	@Override
	public void loadAccounts(AuthCallback<List<IAccount>> callback) {
		// Wrapping the account in a list lets callers treat both client kinds alike;
		// MsalAuthenticator's silent path needs exactly one element.
		singleApp.getCurrentAccountAsync( new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
			@Override
			public void onAccountLoaded( IAccount activeAccount ) {
				List<IAccount> accounts = new ArrayList<>();
				if (activeAccount != null) {
					accounts.add(activeAccount);
				}

				callback.onSuccess(accounts);
			}

			@Override
			public void onAccountChanged( IAccount priorAccount, IAccount currentAccount ) {
				callback.onError(
						StringDecoder.decode( -475560088064620L ) +
								(priorAccount == null ? StringDecoder.decode( -478682529288812L ) : priorAccount.getUsername()) +
								StringDecoder.decode( -478686824256108L ) +
								(currentAccount == null ? StringDecoder.decode( -478639579615852L ) : currentAccount.getUsername())
				);
			}

			@Override
			public void onError( MsalException exception ) {
				// Same layout as the multiple-account client: decoded prefix, error code, decoded
				// separator, message.
				callback.onError(StringDecoder.decode( -478609514844780L ) + exception.getErrorCode() + StringDecoder.decode( -478407651381868L ) + exception.getMessage());
			}
		});
	}

	@Override
	public void removeAccount(IAccount account, AuthCallback<Void> callback) {
		// The account argument is not used; signOut acts on the application's current account.
		singleApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
			@Override
			public void onSignOut() {
				callback.onError(StringDecoder.decode( -489475782103660L ));
				callback.onSuccess(null);
			}

			@Override
			public void onError(MsalException exception) {
				// Failure reports a decoded prefix plus the exception message.
				callback.onError(StringDecoder.decode( -489303983411820L ) + exception.getMessage());
			}
		});
	}
}
