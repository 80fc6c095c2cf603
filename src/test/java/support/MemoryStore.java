package support;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.storage2.AppDatabase;

/**
 * AppDatabase's rows, kept by key: its cipher key, file, table and columns are hidden strings
 * (AppDatabaseTest), so a test that follows a value from the code that stores it to the code that
 * reads it names this in @Config(shadows) and clears the rows first.
 */
@Implements(value = AppDatabase.class, isInAndroidSdk = false)
public class MemoryStore {

    /**
     * Static and shared across every test in the sandbox, so each test that names this shadow must
     * clear the map itself.
     */
    public static final Map<String, String> rows = new HashMap<>();

    @Implementation
    protected static void initKey(Context context) {
    }

    @Implementation
    protected String getValue(String key) {
        // An absent key reads as null.
        return rows.get(key);
    }

    @Implementation
    protected void saveValue(String key, String value) {
        rows.put(key, value);
    }

    @Implementation
    protected void deleteValue(String key) {
        rows.remove(key);
    }
}
