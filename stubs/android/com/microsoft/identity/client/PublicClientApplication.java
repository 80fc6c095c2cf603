// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalClientException;

public class PublicClientApplication {

    /**
     * Reports, on the main thread as the library does, that no client could be created: Microsoft
     * sign-in is not available in this build.
     */
    public static void create(Context context, String clientId, String authority, String redirectUri,
                              IPublicClientApplication.ApplicationCreatedListener listener) {
        // Ignores context, clientId, authority and redirectUri, which MSAL builds its client from.
        String message = "Microsoft sign-in is not available in this build";
        Logger.getInstance().log("PublicClientApplication", Logger.LogLevel.ERROR, message);
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new MsalClientException("unsupported", message)));
    }
}
