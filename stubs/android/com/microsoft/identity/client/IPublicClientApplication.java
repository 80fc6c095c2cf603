// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

public interface IPublicClientApplication {

    void acquireToken(AcquireTokenParameters parameters);

    void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters);

    interface ApplicationCreatedListener {
        void onCreated(IPublicClientApplication application);
        void onError(MsalException exception);
    }

    interface LoadAccountsCallback {
        void onTaskCompleted(List<IAccount> accounts);
        void onError(MsalException exception);
    }
}
