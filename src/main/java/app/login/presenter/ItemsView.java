/*
 * Declares what a login screen offers on top of ContextView: single sign-on or password entry,
 * titles and texts, client settings, keyboard and field handling, errors, dialogs and opening the
 * main screen.
 */
package app.login.presenter;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.base.ContextView;

public interface ItemsView extends ContextView {

    void showSingleSignOn(int loginType);

    void showPasswordLogin();

    void setScreenTitle(String title);
    void finishWithSuccess();

    void errorService(HappyException exception);
    void applyClientSettings(ClientSettings clientSettings, int i);

    void openMainScreen(int position, boolean canAddMore);
    void hideKeyboard();
    void refreshTexts();
    void hideForgotPasswordText();

    String getEmailText();
    void watchLoginFields();

    void showDialog(String title, String message);
}
