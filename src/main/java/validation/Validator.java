/*
 * A single pass or fail check on an id, a code and a display mode.
 */
package validation;

public interface Validator {

    boolean validate(String id, String code, int displayMode);

}
