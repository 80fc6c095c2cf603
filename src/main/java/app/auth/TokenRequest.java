/*
 * Immutable set of account, scope string, force-refresh flag and authority that MsalClient reads
 * to build token parameters; the other-scope string is a fixed decoded constant rather than a
 * field.
 */
package app.auth;

import com.microsoft.identity.client.IAccount;

import strings.StringDecoder;

public class TokenRequest {

	final IAccount account;
	final String scopes;
	final boolean forceRefresh;
	final String authority;
	final MessageAdapter callback;

	TokenRequest(
			IAccount account,
			String scopes,
			boolean forceRefresh,
			String authority,
			MessageAdapter callback
	) {

		this.account = account;
		this.scopes = scopes;
		this.forceRefresh = forceRefresh;
		this.authority = authority;
		this.callback = callback;
	}

	boolean isForceRefresh() {
		return forceRefresh;
	}

	IAccount getAccount() {
		return account;
	}

	String getAuthority() {
		return authority;
	}

	String getOtherScopes() {
		return StringDecoder.decode( -490287530922604L );
	}

	String getScopes() {
		return scopes;
	}
}
