package com.valtevel.woworker.utils.exceptions;

/**
 * The server could not be reached or answered with an unexpected HTTP code.
 */
public class ConnectionServiceException extends HappyException {

    public ConnectionServiceException() {
        super();
    }

    /**
     * The message goes to HappyException as the one shown to the user.
     */
    public ConnectionServiceException(String message) {
        super(message);
    }
}
