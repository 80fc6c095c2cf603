package strings;

/**
 * Serves the app's hidden strings. This build holds no table of them: each id gives a placeholder
 * made from the id alone, the same for the same id and different for different ids.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Example: id 255 gives "sff"; a negative id always gives sixteen hex digits after the "s".
     */
    public static String decode(long id) {
        return "s" + Long.toHexString(id);
    }
}
