package com.valtevel.woworker.utils.exceptions;

/**
 * A request could not be built from the given data and was not sent.
 */
public class BadRequestException extends HappyException {

    public BadRequestException() {
        super();
    }

    /**
     * The message goes to HappyException as the one shown to the user.
     */
    public BadRequestException(String message) {
        super(message);
    }
}
