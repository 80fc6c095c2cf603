// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

import android.app.Activity;

import java.util.List;

/** What an interactive token request asks for. */
public class AcquireTokenParameters {

    private Activity activity;
    private String loginHint;
    private IAccount account;
    private Prompt prompt;
    private AuthenticationCallback callback;
    private String authority;
    private List<String> scopes;
    private List<String> otherScopes;

    public static class Builder {

        private final AcquireTokenParameters parameters = new AcquireTokenParameters();

        public Builder startAuthorizationFromActivity(Activity activity) {
            parameters.activity = activity;
            return this;
        }

        public Builder withLoginHint(String loginHint) {
            parameters.loginHint = loginHint;
            return this;
        }

        public Builder forAccount(IAccount account) {
            parameters.account = account;
            return this;
        }

        public Builder withPrompt(Prompt prompt) {
            parameters.prompt = prompt;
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

        public Builder withOtherScopesToAuthorize(List<String> otherScopes) {
            parameters.otherScopes = otherScopes;
            return this;
        }

        public AcquireTokenParameters build() {
            return parameters;
        }
    }
}
