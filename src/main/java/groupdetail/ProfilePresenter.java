/*
 * Bridges a group detail view with the network and local storage. Each request method reads the
 * current session first and does nothing if there is none. Otherwise it builds a JSON body from
 * the session id, the app version code and a stored setting, then starts the matching service call
 * with itself as the callback. Results come back through the callback methods, which push them
 * into the attached view and end the loading state that updateGroup and leaveGroup started.
 * attachView must run before any request, because some paths use the view without a null check.
 */
package groupdetail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.model.UserProfile;
import app.model.UserSession;

import com.google.gson.Gson;

import services.DeleteCall;
import services.ServiceCall;
import services.UpdateCall;

import app.storage.UploadTask;

import strings.StringDecoder;

import app.upload.ServiceResponse;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

class ProfilePresenter implements ProfileRepository, ServiceCall.ServiceCallback, DeleteCall.Callback, UpdateCall.Callback, UploadTask.UploadListener {

    private static final String tag = StringDecoder.decode(-247402835366508L);

    /**
     * Set only by attachView. The upload and profile-result paths call it without a null check, so
     * they need a view attached first.
     */
    private BaseGroupView view;
    private final Context context;
    /**
     * App-wide key-value store, used here for the cached profile JSON and the saved session.
     */
    private final AppDatabase preferences;


    public ProfilePresenter(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void onUploadProgress(long progress) {

    }

    @Override
    public void onUploadFinished(ServiceResponse response) {
        // Both the data and its file URL must be present; otherwise the response is dropped
        // without touching the view.
        if (response.getData() != null && response.getData().getFileUrl() != null) {
                // The response type is compared against two fixed strings to decide whether the
                // URL goes to the name slot or the subtitle slot; any other type is ignored.
                if (response.getType().equals(StringDecoder.decode(-247518799483500L))) {
                view.setName(response.getData().getFileUrl());
            } else if (response.getType().equals(StringDecoder.decode(-247437195104876L))) {
                view.setSubtitle(response.getData().getFileUrl());
            }
        }
    }

    @Override
    public void uploadProfileImage(Uri imageUri, String annotation) {

        UserSession userData = getUserData();
        if (userData == null) {
            return;
        }

        // The session id and app version code go with the upload, as with the other requests; the
        // outcome arrives later in onUploadFinished.
        new UploadTask(view.getActivity(), this, userData.getSessionId(), AppHelper.getVersionCode(context))
                .execute(imageUri, StringDecoder.decode(-247510209548908L), annotation);
    }

    /**
     * Returns only the cached profile and starts a refresh in the background. The fresh result
     * goes to onUserProfileResult, not to the caller. With no session it returns an empty
     * UserProfile and sends nothing; with no usable cache it returns null.
     */
    @Override
    public UserProfile loadUserById(String ownerId) {
        UserProfile exists = new UserProfile();
        UserSession data = getUserData();
        if (data == null) {
            return exists;
        }

        String json = preferences.getValue(TextBuilder.userProfileKey(ownerId));
        try {
            // A parse failure is only logged; exists keeps the object created above and goes
            // through the same id check.
            exists = JsonResponseParser.parseProfileSettings(json);
        } catch (HappyException e) {
            Logger.error(StringDecoder.decode(-247686303208044L), StringDecoder.decode(-247583223992940L), e);
        }

        // A missing profile, or one without an id, becomes null, so callers test one value for "no
        // cache".
        if (exists == null || TextUtils.isEmpty(exists.getId())) {
            exists = null;
        }

        String body = JsonBodyBuilder.buildGetBody(ownerId, data.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        ServiceCall.execute(body, this);

        return exists;
    }

    /**
     * Shows a loading message before the call; onUpdated or failureCall later ends the loading
     * state.
     */
    @Override
    public void updateGroup(String areaId, String mLastName, String phone, String description, String name, int city, int chat, int chatRestriction) {
        UserSession data = getUserData();
        if (data == null) {
            return;
        }

        // Arguments are in the order buildUpdateBody expects, which differs from this method's
        // parameter order: the area id comes near the end.
        String body = JsonBodyBuilder.buildUpdateBody(data.getSessionId(), mLastName, phone, name, description, city, chat, chatRestriction, areaId, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        if (view != null) {
            view.startLoading(LanguageManager.getString(StringDecoder.decode(-247767907586668L)), false);
        }
        UpdateCall.execute(body, this);
    }

    @Override
    public void leaveGroup(String areaId) {
        UserSession data = getUserData();
        if (data == null) {
            return;
        }

        // The body carries the session's own user id next to the area id; onDeleted then tells the
        // view the group was left.
        String body = JsonBodyBuilder.buildDeleteBody(data.getSessionId(), areaId, data.getId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        if (view != null) {
            view.startLoading(LanguageManager.getString(StringDecoder.decode(-247733547848300L)), false);
        }
        DeleteCall.execute(body, null, this);
    }

    @Override
    public void saveUserData(UserSession userData) {

        Gson gson = new Gson();
        String json = gson.toJson(userData);
        // The Gson JSON is wrapped between two fixed strings and stored under a key built from the
        // user id.
        preferences.saveValue(TextBuilder.userDataKey(userData.getId()), StringDecoder.decode(-247845216997996L) + json + StringDecoder.decode(-247742137782892L));

    }

    @Override
    public void onUpdated(CompanyArea response) {
        if (view != null) {
            view.setCompanyArea(response);
            view.finishLoading();
        }
    }

    @Override
    public void onDeleted(Bundle extras) {
        if (view != null) {
            view.onGroupLeft();
            view.finishLoading();
        }
    }

    @Override
    public void onUserProfileResult(UserProfile userInfo, String response) {
        // Profiles without an id are ignored, matching the check in loadUserById.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
            view.setChatPermission(userInfo);
        }
    }


    @Override
    public void failureCall(HappyException exception) {
        // The error is shown and loading is ended together, so a failed update or leave does not
        // leave the loading dialog open.
        if (view != null) {
            view.errorService(exception);
            view.finishLoading();
        }
    }

    @Override
    public void attachView(BaseGroupView view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

}
