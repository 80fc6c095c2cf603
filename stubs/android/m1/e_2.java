// Stand-in for an unserved biometric prompt library that the code names under obfuscated names.
package m1;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

/**
 * A biometric prompt on the system's BiometricPrompt: built through b_2, shown by i(..), closed
 * by j().
 */
public class e_2 {

    private final Context context;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String negativeText;
    private CancellationSignal cancellationSignal;

    private e_2(b_2 builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.negativeText = builder.negativeText;
    }

    /**
     * Shows the prompt; the callback hears of success, or of a cancel or final error.
     */
    public void i(final a_2 callback) {
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButton(negativeText, context.getMainExecutor(),
                        (DialogInterface dialog, int which) -> callback.h())
                .build();
        cancellationSignal = new CancellationSignal();
        prompt.authenticate(cancellationSignal, context.getMainExecutor(),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.c();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.h();
                    }
                });
    }

    /**
     * Closes the prompt if it is showing.
     */
    public void j() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    public static class b_2 {
        private final Context context;
        private String title;
        private String subtitle;
        private String description;
        private String negativeText;

        public b_2(Context context) {
            this.context = context;
        }

        public b_2 j(String title) {
            this.title = title;
            return this;
        }

        public b_2 i(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public b_2 g(String description) {
            this.description = description;
            return this;
        }

        public b_2 h(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public e_2 f() {
            return new e_2(this);
        }
    }
}
