// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client.exception;

import java.util.List;

public class MsalDeclinedScopeException extends MsalException {

    private final List<String> grantedScopes;
    private final List<String> declinedScopes;

    public MsalDeclinedScopeException(String errorCode, String message, List<String> grantedScopes, List<String> declinedScopes) {
        super(errorCode, message);
        this.grantedScopes = grantedScopes;
        this.declinedScopes = declinedScopes;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }

    public List<String> getDeclinedScopes() {
        return declinedScopes;
    }
}
