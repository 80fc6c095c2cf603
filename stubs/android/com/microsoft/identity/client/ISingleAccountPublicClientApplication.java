// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {

    void getCurrentAccountAsync(CurrentAccountCallback callback);

    void signOut(SignOutCallback callback);

    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);
        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);
        void onError(MsalException exception);
    }

    interface SignOutCallback {
        void onSignOut();
        void onError(MsalException exception);
    }
}
