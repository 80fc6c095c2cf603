package com.valtevel.woworker.utils.exceptions;

/**
 * The session is no longer authorized (HTTP 401 or an auth failure status).
 */
public class AuthorizationException extends HappyException {

    public AuthorizationException() {
        super();
    }

    /**
     * The message goes to HappyException as the one shown to the user.
     */
    public AuthorizationException(String message) {
        super(message);
    }
}
