// Stand-in for androidx.security:security-crypto, which is not served here: written from its
// callers (app.data.SecurePrefs). The key holds nothing; no key store is used.
package androidx.security.crypto;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class MasterKey {

    public enum KeyScheme {
        AES256_GCM
    }

    private MasterKey() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * The scheme is ignored here.
         */
        public Builder setKeyScheme(KeyScheme keyScheme) {
            return this;
        }

        public MasterKey build() throws GeneralSecurityException, IOException {
            return new MasterKey();
        }
    }
}
