/*
 * Holds one static list of Validator objects shared by all callers and combines their results with
 * AND.
 */
package validation;

import java.util.ArrayList;

public class ValidatorRegistry {

    private static final ArrayList<Validator> validators = new ArrayList<>();

    public static boolean validateAll(String id, String code, int displayMode) {
        boolean result = true;
        // Every validator is called, even after one has already failed.
        for (Validator validator : validators) {
            boolean valid = validator.validate(id, code, displayMode);
            if (result) {
                // Only the first failure latches: true, false, true gives false; an empty list
                // gives true.
                result = valid;
            }
        }
        return result;
    }

    public static void addValidator(Validator validator) {
        // Duplicates are allowed and each copy is called; removal drops one matching entry.
        validators.add(validator);
    }

    public static void removeValidator(Validator validator) {
        validators.remove(validator);
    }

}
