package com.valtevel.woworker.utils.exceptions;

/**
 * The server answered with a failure status; the message is the server's.
 */
public class ServiceBadResponseException extends HappyException {

    /**
     * There is only a message constructor, so the server's text is always required.
     */
    public ServiceBadResponseException(String message) {
        super(message);
    }
}
