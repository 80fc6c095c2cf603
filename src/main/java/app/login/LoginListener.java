/*
 * Callback for an activity told of login outcomes; LoginPresenter calls onCancel from goToLogin
 * and onLoginSuccess from loginWithToken.
 */
package app.login;

import app.model.UserSession;

public interface LoginListener {
  void onCancel();

  void onLoginSuccess(UserSession user, LoginMode mode);
}
