/*
 * Adapts a multiple-account MSAL application to MsalClient. Token requests go straight to the
 * application, account loading returns the application's account list, and removal deletes the
 * given account. Each library callback is translated into an AuthCallback call.
 */
package app.auth;

import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import strings.StringDecoder;

import java.util.List;

public class MultipleAccountClient extends MsalClient {

	private IMultipleAccountPublicClientApplication multipleApp;

	public MultipleAccountClient(IMultipleAccountPublicClientApplication multipleApp) {
		this.multipleApp = multipleApp;
	}

	@Override
	void runInteractive(AcquireTokenParameters parameters) {
		multipleApp.acquireToken(parameters);
	}

	@Override
	void runSilent(AcquireTokenSilentParameters parameters) {
		// The async call reports through the callback attached in MsalClient.buildSilentParams.
		multipleApp.acquireTokenSilentAsync(parameters);
	}

	@Override
	public void loadAccounts(AuthCallback<List<IAccount>> callback){
		multipleApp.getAccounts(new IPublicClientApplication.LoadAccountsCallback() {
			@Override
			public void onError(MsalException exception) {
				// The error arrives as one string: a decoded prefix, the error code, a decoded
				// separator and the exception message.
				callback.onError(StringDecoder.decode( -477235125310060L ) + exception.getErrorCode() + StringDecoder.decode( -478132773474924L ) + exception.getMessage());
			}

			@Override
			public void onTaskCompleted(List<IAccount> iAccounts) {
				callback.onSuccess(iAccounts);
			}
		});

	}

	@Override
	public void removeAccount(IAccount account, AuthCallback<Void> callback){
		multipleApp.removeAccount(account, new IMultipleAccountPublicClientApplication.RemoveAccountCallback() {
			@Override
			public void onRemoved() {
				callback.onError(StringDecoder.decode( -475968109957740L ));
				callback.onSuccess(null);
			}

			@Override
			public void onError(MsalException exception) {
				// Only a fixed decoded message reaches the caller; the exception's details are not
				// passed on.
				callback.onError(StringDecoder.decode( -475834965971564L ));
			}
		});

	}


}
