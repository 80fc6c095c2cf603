/*
 * Operations the menu controller needs from its screen: the activity, auth and sheet hosts, plus
 * the dialogs, screens and states it can request.
 */
package app.menu;

import android.app.Activity;

import app.model.UserSession;
import app.model.WorkingHours;

import app.auth.AuthView;
import app.callbacks.GoogleSignInPresenter;
import app.callbacks.SignInView;

import app.login.LoginMode;

public interface MenuHost {

    Activity getActivity();

    AuthView getDialogHost();

    SignInView getSheetHost();


    void showDialog(GoogleSignInPresenter dialogPresenter);

    void onAgentRequest();

    void showEmptyState();

    /**
     * clientId comes from the parsed ClientSettings, as it does for showFile.
     */
    void showPreview(String values, String metadata, int clientId);

    void showFile(String values, String metadata, int clientId);

    void hideMenu();

    void showWorkingHours(WorkingHours workingHours);

    void openProfile(UserSession session, LoginMode mode);

    void showNoAccess();

    void updateWorkingHours(WorkingHours workingHours);

}
