// Stand-in for androidx.security:security-crypto, which is not served here: written from its
// callers (app.data.SecurePrefs). It opens the named preferences file of the app; this stand-in
// stores the values as given, without encrypting them.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class EncryptedSharedPreferences {

    public enum PrefKeyEncryptionScheme {
        AES256_SIV
    }

    public enum PrefValueEncryptionScheme {
        AES256_GCM
    }

    private EncryptedSharedPreferences() {
    }

    public static SharedPreferences create(Context context, String fileName, MasterKey masterKey,
                                           PrefKeyEncryptionScheme keyScheme,
                                           PrefValueEncryptionScheme valueScheme)
            throws GeneralSecurityException, IOException {
        // The master key and both schemes are ignored here.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
