/*
 * Declares the profile's server actions, which are image upload, form submission and follow
 * updates, plus view attachment and session access.
 */
package app.profile.screen;

import android.net.Uri;

import app.model.UserSession;

public interface ProfilePresenter {

    void attachView(ProfileScreen view);

    void uploadImage(Uri photoUri);

    void submitForm(String user, String events, String documents);

    UserSession getUserData();

    void updateFollowing(String userId, int followingState);
}
