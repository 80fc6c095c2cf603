// Stand-in for androidx.security:security-crypto, which is not served here: written from its
// callers (app.data.SecurePrefs). The key only names its scheme; no key store is used.
package androidx.security.crypto;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class MasterKey {

    public enum KeyScheme {
        AES256_GCM
    }

    private final KeyScheme keyScheme;

    private MasterKey(KeyScheme keyScheme) {
        this.keyScheme = keyScheme;
    }

    public static final class Builder {
        private KeyScheme keyScheme = KeyScheme.AES256_GCM;

        public Builder(Context context) {
        }

        public Builder setKeyScheme(KeyScheme keyScheme) {
            this.keyScheme = keyScheme;
            return this;
        }

        public MasterKey build() throws GeneralSecurityException, IOException {
            return new MasterKey(keyScheme);
        }
    }
}
