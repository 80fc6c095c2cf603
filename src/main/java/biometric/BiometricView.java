/*
 * Lets a presenter drive the biometric lock screen: message, listeners, system prompt and host
 * activity.
 */
package biometric;

import android.app.Activity;

/**
 * The biometric lock screen.
 */
public interface BiometricView {

    void showMessage(String title, String message);

    void setListeners();

    void showBiometricPrompt();

    Activity getActivity();
}
