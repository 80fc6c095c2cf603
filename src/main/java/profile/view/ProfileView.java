package profile.view;

import android.content.Intent;

import app.base.ContextView;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

/**
 * Screen contract for the profile screen; showLoading and errorService drive loading and error
 * state while data is fetched.
 */
public interface ProfileView extends ContextView {
    void showLoading();
    void startScreen(Intent intent);
    void errorService(HappyException e);
    void showProfile(OrganizationInfo clientInfo);
    String getEmail();
    void showItems(ClientSettings clientSettings);

    void showDialog(String title, String message);
}
