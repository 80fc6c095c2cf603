package com.valtevel.woworker.utils.exceptions;

/**
 * The server requires a newer version of the app.
 */
public class VersionRequirementException extends HappyException {

    public VersionRequirementException() {
        super();
    }

    /**
     * The message goes to HappyException as the one shown to the user.
     */
    public VersionRequirementException(String message) {
        super(message);
    }
}
