/*
 * Declares the screen logic a profile row drives: loading the user, tap and long-press handling,
 * avatar and image selection, and building the user intent. It also receives ProfilePresenterImpl
 * results through finishLoading, onDataReady, onImageUploaded and onUserUpdated.
 */
package app.profile.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.model.UserProfile;
import app.model.UserSession;

public interface ProfileScreen {

    void onDataReady();

    UserSession getUserData();

    UserProfile getCurrentUser();

    void loadUser(boolean justLogged);

    void onAvatarLongPress();

    void selectOption(String imageFilePath);

    void showToast(String s);

    void finishLoading();

    void onImageUploaded(String imageFileUrl);

    Activity getActivity();

    void onAvatarClick();

    void onPrimaryClick();

    void setAvatar(Uri photoUri);

    void onImagePicked(Uri picked);

    void setCurrentUserData(UserProfile currentUserData);

    void bindViews();

    void onImageClick();

    Intent buildIntent();

    void onImageLongPress();

    void onUserUpdated(UserProfile user);
}
