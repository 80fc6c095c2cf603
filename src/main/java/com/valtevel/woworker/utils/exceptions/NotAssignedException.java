package com.valtevel.woworker.utils.exceptions;

/**
 * The server answered 406: the resource is not assigned to the user.
 */
public class NotAssignedException extends HappyException {

    public NotAssignedException() {
        super();
    }

    /**
     * The message goes to HappyException as the one shown to the user.
     */
    public NotAssignedException(String message) {
        super(message);
    }
}
