package app.util;

/**
 * Type codes of fields. User information fields: what a tap on the value opens (NONE, PHONE,
 * EMAIL...), the user's job title (CHARGE), and the verifiable and action fields; the date
 * fields 10, 11 and 15 are tested by their numbers where used. Form fields: TYPE_SIGNATURE, the
 * signature section handled apart from the plain field types 0 to 13.
 */
public class FieldTypes {

    /**
     * Boxed Integers: compare with equals() or unboxed values. == between Integer objects compares
     * references.
     */
    public static final Integer NONE = 0;
    public static final Integer PHONE = 1;
    public static final Integer EMAIL = 2;
    public static final Integer URL = 3;
    public static final Integer APP_STORE = 4;
    public static final Integer MESSAGING = 5;
    public static final Integer PROFILE = 6;
    public static final Integer CHARGE = 7;
    public static final Integer TYPE_VERIFIABLE = 8;
    public static final Integer TYPE_VERIFIABLE_ALT = 9;
    public static final Integer TYPE_ACTION = 12;
    public static final Integer TYPE_ACTION_ALT = 13;
    public static final Integer TYPE_ACTION_EXTRA = 16;
    public static final Integer TYPE_ACTION_EXTRA_ALT = 17;

    /**
     * 14 lies inside the field-number range but is a form section type, not a user information
     * field.
     */
    public static final Integer TYPE_SIGNATURE = 14;

    private FieldTypes() {
    }
}
