package com.valtevel.woworker.utils.exceptions;

/**
 * Base of the app's own errors. Carries the message shown to the user and an error code
 * (0 when none was given).
 */
public class HappyException extends Exception {

    /**
     * No constructor here sets it, so every instance built through them reports 0.
     */
    private int code;

    public HappyException() {
        super();
    }

    public HappyException(String message) {
        super(message);
    }

    /**
     * @return the error code, 0 when there is none
     */
    public int getCode() {
        return code;
    }
}
