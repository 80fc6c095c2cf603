/*
 * Single-method callback for a successful biometric check; LoginPresenter calls it only when
 * BiometricActivity returns its success code.
 */
package app.login;

public interface BiometricResultListener {
  void onBiometricOk();
}
