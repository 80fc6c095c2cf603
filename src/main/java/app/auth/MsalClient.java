/*
 * Wraps an MSAL public client application behind one abstract type, whose subclasses differ only
 * in how they run requests and manage accounts. create builds the library application and picks
 * SingleAccountClient or MultipleAccountClient by the instance it receives. acquireToken and
 * acquireTokenSilently turn a TokenRequest into library parameters, lower-casing and splitting the
 * scope strings, then hand them to runInteractive or runSilent. buildCallback converts library
 * results into AuthCallback calls, turning exceptions and cancellation into prefixed message
 * strings.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalArgumentException;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalDeclinedScopeException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;

import strings.StringDecoder;

import java.util.Arrays;
import java.util.List;

abstract class MsalClient {

	/**
	 * Subclasses send the built parameters to their own library application; results return
	 * through the callback already attached to the parameters.
	 */
	abstract void runInteractive(AcquireTokenParameters parameters);
	abstract void runSilent(AcquireTokenSilentParameters parameters);

	/**
	 * Interactive parameters carry the calling activity, a login hint, the request's account, a
	 * prompt and the wrapped callback. The prompt comes from Prompt.valueOf on decoded text, which
	 * throws IllegalArgumentException if the text names no constant. An authority is set only when
	 * the request has a non-empty one.
	 */
	private AcquireTokenParameters.Builder buildInteractiveParams(Activity activity, TokenRequest tokenRequest, AuthCallback<IAuthenticationResult> callback) {
		AcquireTokenParameters.Builder parameters = new AcquireTokenParameters.Builder();
		parameters.startAuthorizationFromActivity(activity)
				.withLoginHint(StringDecoder.decode( -489733480141420L ))
				.forAccount(tokenRequest.getAccount())
				.withPrompt(Prompt.valueOf(StringDecoder.decode( -489737775108716L )))
				.withCallback(buildCallback(callback));


		if (tokenRequest.getAuthority() != null && !tokenRequest.getAuthority().isEmpty()) {
			parameters.fromAuthority(tokenRequest.getAuthority());
		}

		return parameters;
	}

	/**
	 * Unlike the interactive builder, a null or empty request authority falls back to the
	 * account's own authority, so the account must be non-null; acquireTokenSilently checks that
	 * before calling.
	 */
	private AcquireTokenSilentParameters.Builder buildSilentParams(TokenRequest tokenRequest, AuthCallback<IAuthenticationResult> callback) {
		AcquireTokenSilentParameters.Builder parameters = new AcquireTokenSilentParameters.Builder();
		parameters.forAccount(tokenRequest.getAccount())
				.forceRefresh(tokenRequest.isForceRefresh())
				.withCallback(buildCallback(callback));


		if (tokenRequest.getAuthority() != null && !tokenRequest.getAuthority().isEmpty()) {
			parameters.fromAuthority(tokenRequest.getAuthority());
		}
		else{
			parameters.fromAuthority(tokenRequest.getAccount().getAuthority());

		}
		return parameters;
	}

	public void acquireToken(Activity activity, TokenRequest tokenRequest, AuthCallback<IAuthenticationResult> callback) {
		AcquireTokenParameters.Builder parameters = buildInteractiveParams(activity, tokenRequest, callback);

		// Each scope string is lower-cased and then split on a decoded separator, so every piece
		// becomes one scope entry; the other-scope string comes from TokenRequest.getOtherScopes.
		parameters.withScopes(Arrays.asList(tokenRequest.getScopes().toLowerCase().split( StringDecoder.decode( -489785019748972L ) )));
		parameters.withOtherScopesToAuthorize(Arrays.asList(tokenRequest.getOtherScopes().toLowerCase().split(StringDecoder.decode( -489742070076012L ))));

		runInteractive(parameters.build());
	}

	public void acquireTokenSilently(TokenRequest tokenRequest, AuthCallback<IAuthenticationResult> callback) {
		// A null account would break buildSilentParams, so the callback gets a decoded error
		// message and no request is made.
		if (tokenRequest.getAccount() == null) {
			callback.onError(StringDecoder.decode( -489712005304940L ));
			return;
		}

		AcquireTokenSilentParameters.Builder parameters = buildSilentParams(tokenRequest, callback);
		parameters.withScopes(Arrays.asList(tokenRequest.getScopes().toLowerCase().split(StringDecoder.decode( -489630400926316L ))));

		runSilent(parameters.build());
	}

	/**
	 * The two decoded arguments fill the authority and redirect-URI parameters of this create
	 * overload; the application arrives later through the listener.
	 */
	public static void create(Context context, String clientId, final AuthCallback<MsalClient> callback) {
		PublicClientApplication.create(context, clientId, StringDecoder.decode( -478051169096300L ), StringDecoder.decode( -477845010666092L ),  new IPublicClientApplication.ApplicationCreatedListener() {
			@Override
			public void onCreated(IPublicClientApplication iPublicClientApplication) {
				MsalClient client;

				// Any application that is not single-account is cast to the multiple-account
				// interface.
				if (iPublicClientApplication instanceof ISingleAccountPublicClientApplication){
					client = new SingleAccountClient((ISingleAccountPublicClientApplication) iPublicClientApplication);
				} else {
					client = new MultipleAccountClient((IMultipleAccountPublicClientApplication) iPublicClientApplication);
				}

				callback.onSuccess(client);
			}

			@Override
			public void onError(MsalException exception) {
				callback.onError(StringDecoder.decode( -475706116952684L ) + exception.getMessage());
			}
		});

	}

	/**
	 * Each listed MsalException subtype is reported as a decoded prefix plus its message, while
	 * declined scopes report the granted and declined lists. Cancellation is also routed to
	 * onError, so callers see it as a failure with a fixed message.
	 */
	AuthenticationCallback buildCallback(AuthCallback<IAuthenticationResult> callback) {
		return new AuthenticationCallback() {
			@Override
			public void onError(MsalException exception) {
				if(exception instanceof MsalClientException) {
					callback.onError(StringDecoder.decode( -479142090789484L ) + exception.getMessage());
				}
				else if(exception instanceof MsalServiceException) {
					callback.onError(StringDecoder.decode( -479013241770604L ) + exception.getMessage());
				}
				else if(exception instanceof MsalArgumentException) {
					callback.onError(StringDecoder.decode( -478923047457388L ) + exception.getMessage());
				}
				else if(exception instanceof MsalUiRequiredException) {
					callback.onError(StringDecoder.decode( -477720456614508L ) + exception.getMessage());
				}
				else if(exception instanceof MsalDeclinedScopeException) {
					callback.onError(StringDecoder.decode( -477608787464812L ) + ((MsalDeclinedScopeException) exception).getGrantedScopes() + StringDecoder.decode( -477449873674860L ) + ((MsalDeclinedScopeException) exception).getDeclinedScopes());
				}
			}

			@Override
			public void onCancel() {
				callback.onError(StringDecoder.decode( -477385449165420L ));
			}

			@Override
			public void onSuccess(IAuthenticationResult authenticationResult) {
				callback.onSuccess(authenticationResult);
			}
		};
	}

	/**
	 * Implementations report the account list, or an error message, through the callback.
	 */
	public abstract void loadAccounts(AuthCallback<List<IAccount>> callback);
	public abstract void removeAccount(IAccount account, AuthCallback<Void> callback);
}
