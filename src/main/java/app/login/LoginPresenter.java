/*
 * Drives the steps after login for an Activity: from stored client settings and session state it
 * either wipes the session or refreshes it with the server, then sends the user to the login or
 * main screen. refreshUser sends a login request whose answer returns through onLoginResponse, and
 * both that path and the no-login path end in loginWithToken, which turns a stored token into a
 * session id and reloads UserSession. The loginMode field is set by refreshUser and passed as an
 * extra by goToLogin and goToMainLeft. Several methods cast the Activity to BaseActivity, so it
 * must be one.
 */
package app.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valtevel.woworker.AndroidApplication;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.MainLeftActivity;
import com.valtevel.woworker.ui.biometric.BiometricActivity;
import com.valtevel.woworker.ui.login.login.LoginActivity;
import com.valtevel.woworker.utils.AppLifecycleListener;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.auth.AuthView;
import app.auth.MsalAuthenticator;
import app.callbacks.GoogleSignInPresenter;
import app.callbacks.SignInView;
import app.data.ApiResponse;
import app.data.SecurePrefs;
import dialogs.DialogUtils;
import app.model.ClientSettings;
import app.model.UserSession;
import app.network.LoginRequest;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import com.google.android.gms.tasks.Task;
import biometric.BiometricPresenterImpl;
import app.tracking.AttemptCounter;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.LogoutTask;
import app.util.Logger;

public class LoginPresenter implements AuthView, SignInView, LoginRequest.LoginRequestListener {

  private static final String TAG = StringDecoder.decode(-493538821165676L);

  private final Activity activity;
  private final AppDatabase storage;

  /**
   * Starts as the UserSession singleton or the user passed to the second constructor, and is
   * replaced by UserSession.reload after a token login; methods that call getId on it need it
   * non-null.
   */
  private UserSession user;

  private BiometricResultListener resultListener;
  /**
   * Read by goToLogin and goToMainLeft when building their intents, so it must be set before
   * either runs.
   */
  private LoginMode loginMode = LoginMode.NORMAL;

  public LoginPresenter(final Activity activity) {
    this.activity = activity;
    this.storage = AppDatabase.getInstance(activity);
    this.user = UserSession.getInstance(activity);
  }

  /**
   * Both arguments are ignored; any click routed here continues with navigateAfterLogin.
   */
  private void onConfirmDialog(final DialogInterface dialogInterface, final int which) {
    navigateAfterLogin();
  }

  /**
   * Removes the stored session and current-user entries and drops the cached UserSession singleton
   * before overwriting two secure preferences, so the login screen opened at the end finds no
   * session.
   */
  private void resetSession() {
    storage.deleteValue(TextBuilder.sessionKey());
    storage.deleteValue(TextBuilder.currentUserKey());
    UserSession.clearInstance();
    storage.deleteValue(StringDecoder.decode(-492928935809644L));
    SecurePrefs.putString(
        activity, StringDecoder.decode(-492873101234796L), StringDecoder.decode(-492855921365612L));
    SecurePrefs.putString(
        activity, StringDecoder.decode(-492843036463724L), StringDecoder.decode(-492757137117804L));
    goToLogin();
  }

  private void startLogoutTask() {
    final LogoutTask logoutTask = new LogoutTask(activity);
    logoutTask.execute();
  }

  /**
   * Any result code other than RESULT_BIOMETRIC_OK is ignored, so a cancelled biometric prompt
   * never calls the listener.
   */
  private void onBiometricResult(final ActivityResult result) {
    final int resultCode = result.getResultCode();

    // RESULT_BIOMETRIC_OK is the result code that BiometricActivity returns on success
    if (resultCode == BiometricPresenterImpl.RESULT_BIOMETRIC_OK) {
      if (resultListener != null) {
        resultListener.onBiometricOk();
      }
    }
  }

  /**
   * The result arrives later through onBiometricResult, which forwards only success to
   * resultListener.
   */
  private void openBiometric() {
    final Intent intent = new Intent(activity, BiometricActivity.class);
    ((BaseActivity) activity).launchForResult(intent, result -> onBiometricResult(result));
  }

  @Override
  public void onRequestError(final HappyException e, final boolean hideLoading) {
    // The error is shown only when the caller asks to hide the loading dialog and the activity is
    // still alive; in every other case it is dropped.
    if (hideLoading && !activity.isFinishing() && !activity.isDestroyed()) {
      ((BaseActivity) activity).hideProgressDialog();
      showError(e);
    }
  }

  /**
   * The prompt opens only when the per-user flag is set, the caller reports no earlier activity
   * and BiometricActivity is not already marked active; the flag's key is a decoded prefix
   * followed by the user id.
   */
  public void checkBiometric(final boolean hasBeenActive) {
    final String biometricKey = StringDecoder.decode(-493586065805932L) + user.getId();
    final boolean biometricRequired = SecurePrefs.getBoolean(activity, biometricKey);

    if (biometricRequired && !hasBeenActive && !BiometricActivity.biometricActive) {
      openBiometric();
    }
  }

  /**
   * An empty token means nothing to log in with: all storage is cleared, the language reset, two
   * secure preferences overwritten and the login screen opened.
   */
  public void loginWithToken(final String userId) {
    final String token = storage.removeSurveyId(userId);
    if (TextUtils.isEmpty(token)) {
      storage.clearAll();
      LanguageManager.reset(activity.getApplicationContext());
      SecurePrefs.putString(
          activity, StringDecoder.decode(-492761432085100L), StringDecoder.decode(-492744252215916L));
      SecurePrefs.putString(
          activity, StringDecoder.decode(-492697007575660L), StringDecoder.decode(-492679827706476L));
      goToLogin();
    } else {
      storage.deleteByKey(userId);
      // Only the first split element is used; if the separator does not occur, the whole token
      // becomes the session id.
      final String[] parts = token.split(StringDecoder.decode(-492684122673772L));
      final String sessionId = parts[0];
      storage.saveValue(TextBuilder.currentUserKey(), sessionId);
      user = UserSession.reload(activity);

      if (user != null) {
        // Inside MainLeftActivity the activity is notified in place instead of being restarted, so
        // it must also implement LoginListener for the cast to succeed.
        if (activity instanceof MainLeftActivity) {
          ((LoginListener) activity).onLoginSuccess(user, loginMode);
        } else {
          goToMainLeft();
        }
      } else {
        // When the session cannot be reloaded, the lookup is repeated with the session id as the
        // key and the mode reset to NORMAL.
        loginMode = LoginMode.NORMAL;
        loginWithToken(sessionId);
      }
    }
  }

  /**
   * Sends nothing without a user or activity, yet loginMode is still updated first.
   */
  public void refreshUser(final boolean doLogin, final LoginMode mode) {
    loginMode = mode;
    if (user != null && activity != null) {
      final String sessionId = user.getSessionId();
      final String userRef = user.getId();
      final String tokenKey = TextBuilder.tokenKey(userRef);
      final String tokenValue = storage.getValue(tokenKey);
      final String body =
          JsonBodyBuilder.buildLoginRequest(
              sessionId,
              tokenValue,
              AppHelper.getVersionCode(activity),
              AppHelper.getStoredSetting(activity));
      // With doLogin true the reply is handled in onLoginResponse; the same flag picks the branch
      // below.
      LoginRequest.execute(body, doLogin, this);

      if (doLogin) {
        final String message = LanguageManager.getString(StringDecoder.decode(-492971885482604L));
        ((BaseActivity) activity).setLoadingMessage(message);
        ((BaseActivity) activity).showModalProgressDialog();
      } else {
        // Without a server round trip the logout task starts and the token login runs at once for
        // the current user's id.
        startLogoutTask();
        loginWithToken(user.getId());
      }
    }
  }

  /**
   * Clearing the task and starting a new one leaves the login screen as the only activity; this
   * activity is then finished, a LoginListener is told of the cancel and the attempt counter is
   * reset.
   */
  public void goToLogin() {
    AppLifecycleListener.notifyLogout();
    final Intent intent = new Intent(activity, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(StringDecoder.decode(-492675532739180L), loginMode);
    activity.startActivity(intent);
    activity.finish();
    if (activity instanceof LoginListener) {
      ((LoginListener) activity).onCancel();
    }

    new AttemptCounter(activity).clearAttempts();
  }

  /**
   * If no user is loaded, refreshUser sends nothing and only initCount changes.
   */
  public void onAuthorizationError() {
    refreshUser(false, LoginMode.ERROR_AUTHORIZATION);
    AndroidApplication.initCount = 1;
  }

  @Override
  public void onLoginSuccess(final String sessionId, final String serviceUrl) {

  }

  @Override
  public void onLoginSuccess(
      final String accessToken, final String idToken, final String userInfo) {

  }

  @Override
  public void showLoginScreen() {

  }

  @Override
  public void showError(final String message) {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void failureCall(final HappyException e) {
    showError(e);
  }

  @Override
  public Activity getContext() {
    return activity;
  }

  /**
   * Handling is delegated to BaseActivity.handleException, so the activity must be a BaseActivity.
   */
  public void showError(final HappyException e) {
    final BaseActivity baseActivity = (BaseActivity) activity;
    baseActivity.handleException(e);
  }

  /**
   * The session is reloaded before leaving so user matches stored state; a true flag and the
   * current loginMode travel as extras.
   */
  public void goToMainLeft() {
    user = UserSession.reload(activity);
    final Intent intent = new Intent(activity, MainLeftActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(StringDecoder.decode(-492589633393260L), true);
    intent.putExtra(StringDecoder.decode(-493671965151852L), loginMode);
    activity.startActivity(intent);
    activity.finish();
  }

  /**
   * Needs a non-null user. Settings that fail to parse are logged and leave settings null, which
   * falls through to the plain refresh branch.
   */
  public void navigateAfterLogin() {
    final String key = TextBuilder.settingsKey(user.getId());
    final String data = storage.getValue(key);

    ClientSettings settings = null;
    try {
      settings = JsonResponseParser.parseClientSettings(data);
    } catch (HappyException e) {
      Logger.error(
          StringDecoder.decode(-494243195802220L), StringDecoder.decode(-493122209337964L), e);
    }

    final int sessionState = user.getSessionState();
    // Session state 1 wipes the session instead of refreshing it.
    if (sessionState == 1) {
      resetSession();
    } else if (settings != null && settings.getTypeLogin() == 2) {
      new MsalAuthenticator(this, user, settings.getClientApi(), StringDecoder.decode(-493032015024748L));
      final boolean doLogin = true;
      refreshUser(doLogin, LoginMode.NORMAL);
    } else if (settings != null && settings.getTypeLogin() == 5) {
      new GoogleSignInPresenter(this, settings.getClientApi(), StringDecoder.decode(-493010540188268L));
      refreshUser(true, LoginMode.NORMAL);
    } else {
      refreshUser(true, LoginMode.NORMAL);
    }
  }

  @Override
  public void onGoogleAccount(final Task<GoogleSignInAccount> task) {

  }

  @Override
  public void onSilentSignInResult(final Task<GoogleSignInAccount> task) {

  }

  @Override
  public void onLoginResponse(final ApiResponse response, final boolean doLogin) {
    // A non-OK response only hides the progress dialog; an OK one runs the logout task and the
    // token login for the current user.
    if (doLogin && !activity.isFinishing() && !activity.isDestroyed()) {
      ((BaseActivity) activity).hideProgressDialog();
      if (response.isStatusOk()) {
        startLogoutTask();
        final String userId = user.getId();
        loginWithToken(userId);
      }
    }
  }

  /**
   * Uses the given user instead of the UserSession singleton.
   */
  public LoginPresenter(final Activity activity, final UserSession user) {
    this.activity = activity;
    this.storage = AppDatabase.getInstance(activity);
    this.user = user;
  }

  public void setResultListener(final BiometricResultListener resultListener) {
    this.resultListener = resultListener;
  }

  public void setUser(final UserSession user) {
    this.user = user;
  }

  /**
   * Title, message and both button texts are localized from decoded keys; the click listener leads
   * to navigateAfterLogin.
   */
  public void showConfirmDialog() {
    final String title = LanguageManager.getString(StringDecoder.decode(-494380634755692L));
    final String message = LanguageManager.getString(StringDecoder.decode(-494393519657580L));
    final String positiveText = LanguageManager.getString(StringDecoder.decode(-494303325344364L));
    final String negativeText = LanguageManager.getString(StringDecoder.decode(-494281850507884L));
    DialogUtils.showConfirmationDialog(
        (BaseActivity) activity,
        title,
        positiveText,
        negativeText,
        message,
        (dialog, which) -> onConfirmDialog(dialog, which));
  }
}
