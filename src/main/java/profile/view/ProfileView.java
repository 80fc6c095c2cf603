package profile.view;

import android.content.Intent;

import app.base.ContextView;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

/**
 * Screen contract for the registration screen: it opens the next screens, applies the client
 * settings and reports errors.
 */
public interface ProfileView extends ContextView {
    void openVerificationCode();
    void startScreen(Intent intent);
    void errorService(HappyException e);
    void openRegisterUser(OrganizationInfo clientInfo);
    String getEmail();
    void applyClientSettings(ClientSettings clientSettings);

    void showDialog(String title, String message);
}
