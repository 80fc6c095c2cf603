/*
 * Callbacks and queries a login screen offers its presenter: loading state, errors, login
 * completion, client settings delivery, verification, permissions, language and intents for the
 * register, forgot-password and OAuth screens. SessionPresenter calls showLoading, finishLoading,
 * errorService, completeLogin, onClientSettingsLoaded and sendVerification.
 */
package app.login.presenter;

import android.content.Intent;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.auth.nav.LoginViewCallback;
import app.model.ClientSettings;
import app.model.UserSession;

public interface SessionView {

    void findClientByEmail(String email);
    void startMsalSignIn(String clientApi);
    void completeLogin(UserSession user, String rp);
    void errorService(HappyException exception);
    void finishLoading();

    void checkEmailDomain();
    void onClientSettingsLoaded(ClientSettings clientSettings, int position);
    void requestPermission();
    void showLoading();

    int getTabsVisibility();
    void applyCompanyColors();
    int getRequestCode();

    void setPendingAction(int mode);
    void selectLanguage(int position);

    void loginAsPublicUser();
    void submitLogin(String email, String password);

    void startGoogleSignIn(String serverClientId);

    boolean isAutoLogin();
    void setClientSettings(ClientSettings item);
    ClientSettings getClientSettings();
    /**
     * SessionPresenter passes a hash of the failure message as password and 0 as clientId.
     */
    void sendVerification(String email, String password, int clientId);

    LoginViewCallback getRequestListener();

    Intent createRegisterIntent(ClientSettings item);
    Intent createForgotPasswordIntent(ClientSettings item);
    Intent createOAuthIntent();

}
