// Stand-in for MSAL (Microsoft sign-in, com.microsoft.identity.client), whose client library does
// not link in this build. Sign-in is a service that is not rebuilt here: creating the client fails
// with an MsalClientException, which the callers handle on their own error path.
package com.microsoft.identity.client;

/** How the interactive sign-in prompts the user. */
public enum Prompt {
    SELECT_ACCOUNT, LOGIN, CONSENT
}
