// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

import java.util.List;

/** What a silent token request (from the cached account) asks for. */
public class AcquireTokenSilentParameters {

    private IAccount account;
    private boolean forceRefresh;
    private AuthenticationCallback callback;
    private String authority;
    private List<String> scopes;

    public static class Builder {

        private final AcquireTokenSilentParameters parameters = new AcquireTokenSilentParameters();

        public Builder forAccount(IAccount account) {
            parameters.account = account;
            return this;
        }

        public Builder forceRefresh(boolean forceRefresh) {
            parameters.forceRefresh = forceRefresh;
            return this;
        }

        public Builder withCallback(AuthenticationCallback callback) {
            parameters.callback = callback;
            return this;
        }

        public Builder fromAuthority(String authority) {
            parameters.authority = authority;
            return this;
        }

        public Builder withScopes(List<String> scopes) {
            parameters.scopes = scopes;
            return this;
        }

        public AcquireTokenSilentParameters build() {
            return parameters;
        }
    }
}
