/*
 * Wraps an encrypted SharedPreferences store in static typed getters and setters keyed by string.
 * Each call reopens the store through openEncryptedPrefs, so no handle is kept between calls. When
 * a getter misses in the encrypted store, it looks in a plain private preferences file. A value
 * found there is copied into the encrypted store through the matching put method and then deleted
 * from the plain file. Checked exceptions from key or store setup are logged and swallowed, so
 * callers get the type's default value or a silent no-op.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

import strings.StringDecoder;
import app.util.Logger;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/**
 * Secure preferences manager using AES-256 encryption.
 * Values still found in the plain preferences are moved into the encrypted store when first read.
 */
public class SecurePrefs {

    private static final String PREFS_FILE = StringDecoder.decode(-571071570793068L);
    public static final String LEGACY_PREFS_FILE = StringDecoder.decode(-571007146283628L);
    private static final String FLAG_PREFIX = StringDecoder.decode(-570977081512556L);

    private static final String KEY_TOKEN = StringDecoder.decode(-570891182166636L);
    public static final String KEY_ACCOUNT = StringDecoder.decode(-570869707330156L);
    public static final String KEY_USER_ID = StringDecoder.decode(-570843937526380L);
    private static final String KEY_LAST_LOGIN = StringDecoder.decode(-570727973409388L);
    public static final String KEY_DEVICE = StringDecoder.decode(-570685023736428L);
    public static final String KEY_LOCALE = StringDecoder.decode(-571715815887468L);
    public static final String KEY_SESSION = StringDecoder.decode(-571711520920172L);

    /**
     * Builds a master key with the AES256_GCM scheme, then opens the named encrypted file. Key
     * names use AES-256-SIV and values use AES-256-GCM; because SIV is deterministic, the same key
     * name always maps to the same stored entry. Either step can throw, and every caller in this
     * class catches the exception.
     */
    private static SharedPreferences openEncryptedPrefs(Context context) throws IOException, GeneralSecurityException {
        MasterKey key = new MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
        return EncryptedSharedPreferences.create(context,
                StringDecoder.decode(-568722223682156L),
                key,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }

    /**
     * Returns false when context is null, when the key is in neither store, or when opening the
     * encrypted store throws. A value found only in the plain file is written to the encrypted
     * store before it is removed from the plain file, so the migration never deletes the value
     * before it is copied.
     */
    public static boolean getBoolean(Context context, String key) {
        boolean result = false;
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                // Testing contains, rather than reading with a default, separates a stored false
                // from an absent key, so only an absent key falls through to the plain file.
                if (prefs.contains(key)) {
                    result = prefs.getBoolean(key, false);
                } else {
                    SharedPreferences legacy = context.getSharedPreferences(StringDecoder.decode(-567785920811628L), Context.MODE_PRIVATE);
                    if (legacy.contains(key)) {
                        result = legacy.getBoolean(key, false);
                        putBoolean(context, key, result);
                        SharedPreferences.Editor editor = legacy.edit();
                        editor.remove(key);
                        editor.apply();
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                // Only the checked setup exceptions are caught here, and result keeps whatever it
                // held, normally false.
                Logger.error(StringDecoder.decode(-567700021465708L), StringDecoder.decode(-567652776825452L), e);
            }
        }
        return result;
    }

    /**
     * Same lookup and migration as getBoolean, for int values. Because 0 is both the read default
     * and the failure result, a caller cannot tell a stored 0 from a missing key or a failure.
     */
    public static int getInt(Context context, String key) {
        int result = 0;
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                if (prefs.contains(key)) {
                    result = prefs.getInt(key, 0);
                } else {
                    SharedPreferences legacy = context.getSharedPreferences(StringDecoder.decode(-567356424082028L), Context.MODE_PRIVATE);
                    if (legacy.contains(key)) {
                        result = legacy.getInt(key, 0);
                        putInt(context, key, result);
                        SharedPreferences.Editor editor = legacy.edit();
                        editor.remove(key);
                        editor.apply();
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-568438755840620L), StringDecoder.decode(-568322791723628L), e);
            }
        }
        return result;
    }

    /**
     * Long counterpart of getInt, with the same ordering: encrypted store first, then the plain
     * file, and migration on a plain-file hit.
     */
    public static long getLong(Context context, String key) {
        long result = 0;
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                if (prefs.contains(key)) {
                    result = prefs.getLong(key, 0);
                } else {
                    SharedPreferences legacy = context.getSharedPreferences(StringDecoder.decode(-568258367214188L), Context.MODE_PRIVATE);
                    if (legacy.contains(key)) {
                        result = legacy.getLong(key, 0);
                        putLong(context, key, result);
                        SharedPreferences.Editor editor = legacy.edit();
                        editor.remove(key);
                        editor.apply();
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-568241187345004L), StringDecoder.decode(-568159582966380L), e);
            }
        }
        return result;
    }

    /**
     * The initial result is what callers receive on a null context, a key missing from both
     * stores, or a setup failure.
     */
    public static String getString(Context context, String key) {
        String result = StringDecoder.decode(-569087295902316L);
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                if (prefs.contains(key)) {
                    result = prefs.getString(key, StringDecoder.decode(-569091590869612L));
                } else {
                    SharedPreferences legacy = context.getSharedPreferences(StringDecoder.decode(-569044346229356L), Context.MODE_PRIVATE);
                    if (legacy.contains(key)) {
                        result = legacy.getString(key, StringDecoder.decode(-569027166360172L));
                        // putString writes the migrated string under the same key; the plain copy
                        // is deleted only after that write.
                        putString(context, key, result);
                        SharedPreferences.Editor editor = legacy.edit();
                        editor.remove(key);
                        editor.apply();
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-569031461327468L), StringDecoder.decode(-567850345321068L), e);
            }
        }
        return result;
    }

    public static void remove(Context context, String key) {
        // Deletes from the encrypted store and from the plain file, so a later read cannot
        // migrate the old value back.
        if (context != null) {
            try {
                // The plain file is cleared before the encrypted store is opened. That removal
                // therefore still happens if key or store setup throws afterwards.
                SharedPreferences legacy = context.getSharedPreferences(LEGACY_PREFS_FILE, Context.MODE_PRIVATE);
                legacy.edit().remove(key).apply();
                SharedPreferences prefs = openEncryptedPrefs(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.apply();
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-567953424536172L), StringDecoder.decode(-571187534910060L), e);
            }
        }
    }

    /**
     * Writes go only to the encrypted store, never to the plain file. apply queues the disk write
     * and returns no result, so the caller gets no sign of a failed write.
     */
    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, value);
                editor.apply();
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-569426598318700L), StringDecoder.decode(-569344993940076L), e);
            }
        }
    }

    /**
     * Same write path as putInt, for long values; it is also used by getLong to migrate plain-file
     * values.
     */
    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(key, value);
                editor.apply();
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-569280569430636L), StringDecoder.decode(-569233324790380L), e);
            }
        }
    }

    /**
     * Same write path as putInt, for strings; a setup failure is logged and the value is not
     * stored anywhere.
     */
    public static void putString(Context context, String key, String value) {
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-568653504205420L), StringDecoder.decode(-568571899826796L), e);
            }
        }
    }

    /**
     * Same write path as putInt, for booleans; getBoolean calls it while migrating a value from
     * the plain file.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            try {
                SharedPreferences prefs = openEncryptedPrefs(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(key, value);
                editor.apply();
            } catch (GeneralSecurityException | IOException e) {
                Logger.error(StringDecoder.decode(-568507475317356L), StringDecoder.decode(-569491022828140L), e);
            }
        }
    }

    /**
     * Looks up a fixed prefix string joined with flagName, so flag "x" is read under that prefix
     * plus "x". A flag never marked reads as false, because getBoolean returns false for absent
     * keys.
     */
    public static boolean isFlagSet(Context context, String flagName) {
        return getBoolean(context, StringDecoder.decode(-567992079241836L) + flagName);
    }

    /**
     * Returns getString's initial default when no token is stored, when context is null, or when
     * the store cannot be opened.
     */
    public static String getSavedToken(Context context) {
        return getString(context, StringDecoder.decode(-568035028914796L));
    }

    /**
     * Stores true under its own prefix string joined with flagName. isFlagSet finds the flag only
     * if the two prefix strings are equal.
     */
    public static void markFlag(Context context, String flagName) {
        if (context != null) {
            putBoolean(context, StringDecoder.decode(-569125950607980L) + flagName, true);
        }
    }

    /**
     * Delegates to putString, so a null context or a store failure leaves the name unsaved without
     * telling the caller.
     */
    public static void saveAccountName(Context context, String accountName) {
        putString(context, StringDecoder.decode(-569168900280940L), accountName);
    }
}
