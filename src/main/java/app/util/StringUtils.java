package app.util;

/**
 * Text of the app's language tables (LanguageManager) by key.
 */
public class StringUtils {

    /**
     * All four methods return the same text. orDefault has no fallback of its own beyond
     * LanguageManager's.
     */
    public static String translate(String key) {
        return LanguageManager.getString(key);
    }

    public static String localize(String key) {
        return LanguageManager.getString(key);
    }

    public static String getString(String key) {
        return LanguageManager.getString(key);
    }

    /** The key's text, or LanguageManager's fallback text when the key is missing. */
    public static String orDefault(String key) {
        return LanguageManager.getString(key);
    }
}
