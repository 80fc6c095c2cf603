/*
 * Operations that ProfilePresenter implements: attaching a view, reading and saving the session,
 * loading a profile, uploading an image, and updating or leaving a group.
 */
package groupdetail;

import android.net.Uri;

import app.model.UserProfile;
import app.model.UserSession;

public interface ProfileRepository {

    void attachView(BaseGroupView view);

    UserSession getUserData();

    void uploadProfileImage(Uri imageUri, String annotation);

    UserProfile loadUserById(String ownerId);

    void updateGroup(String areaId, String mLastName, String phone, String description, String name, int city, int chat, int chatRestriction);

    void leaveGroup(String areaId);

    void saveUserData(UserSession userData);
}
