/*
 * Round-trips a string, an int and a boolean through SecurePrefs' static accessors on the
 * Robolectric application context. Removed or missing booleans, even with a null context, must
 * read as false. A string stored in the plain SharedPreferences file must be returned by
 * getString, taken out of that file, and still returned on a second read.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import strings.StringDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecurePrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsAndReturnsSettings() {
        SecurePrefs.putString(context, SecurePrefs.KEY_SESSION, "session-1");
        SecurePrefs.putInt(context, "counter", 7);
        SecurePrefs.putBoolean(context, "enabled", true);

        assertEquals("session-1", SecurePrefs.getString(context, SecurePrefs.KEY_SESSION));
        assertEquals(7, SecurePrefs.getInt(context, "counter"));
        assertTrue(SecurePrefs.getBoolean(context, "enabled"));
    }

    @Test
    public void removedAndMissingValuesGiveDefaults() {
        SecurePrefs.putBoolean(context, "flag", true);
        SecurePrefs.remove(context, "flag");

        assertFalse(SecurePrefs.getBoolean(context, "flag"));
        // A null context must give the default false, not throw.
        assertFalse(SecurePrefs.getBoolean(null, "flag"));
    }

    @Test
    public void plainValueMovesToSecureStoreOnFirstRead() {
        // getString reads the plain preferences under the file name the app hides.
        SharedPreferences legacy = context.getSharedPreferences(StringDecoder.decode(-569044346229356L), Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before SecurePrefs reads it.
        legacy.edit().putString("old", "value").commit();

        assertEquals("value", SecurePrefs.getString(context, "old"));
        // After the first read the plain file no longer holds the key, so the second read must
        // come from the secure store.
        assertFalse(legacy.contains("old"));
        assertEquals("value", SecurePrefs.getString(context, "old"));
    }
}
