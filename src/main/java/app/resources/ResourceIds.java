/*
 * Holds four fixed int identifiers for icon states, assigned once in a static initializer and
 * never changed.
 */
package app.resources;

public final class ResourceIds {

    public static final int iconDefaultId;
    public static final int iconSelectedId;
    public static final int iconDisabledId;
    public static final int iconPressedId;

    static {
        iconDefaultId = 2131493337;
        iconSelectedId = 2131493338;
        iconDisabledId = 2131493339;
        iconPressedId = 2131493340;
    }
}
