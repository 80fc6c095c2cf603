// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client.exception;

public class MsalArgumentException extends MsalException {

    public MsalArgumentException(String errorCode, String message) {
        super(errorCode, message);
    }
}
