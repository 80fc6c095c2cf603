/*
 * Performs the profile's server work and reports back to an attached ProfileScreen. uploadImage
 * sends a picked image through UploadTask, while submitForm and updateFollowing send JSON bodies
 * built from the current session; the listener methods receive the results. Each result callback
 * checks the view for null, so results that arrive before attachView are dropped. uploadImage,
 * however, uses the view directly and needs attachView first. All three requests do nothing when
 * there is no session.
 */
package app.profile.screen;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserProfile;
import app.model.UserSession;

import app.upload.ServiceResponse;

import app.storage.UploadTask;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.network.ActionRequest;
import app.network.ServiceRequest;

public class ProfilePresenterImpl implements ProfilePresenter, UploadTask.UploadListener, ServiceRequest.ServiceCallback, ActionRequest.ActionCallback {
    private ProfileScreen view;
    private final Context context;
    /**
     * Local store where fetched users are cached as JSON.
     */
    private final AppDatabase database;

    public ProfilePresenterImpl(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public void onUploadProgress(long bytesRead) {

    }

    @Override
    public void onLoadComplete(Bundle fileUrl) {
        // Ends the loading state first, then tells the view that data is ready.
        if (view != null) {
            view.finishLoading();
            view.onDataReady();
        }
    }

    @Override
    public void onUploadFinished(ServiceResponse resp) {
        // Only a response that carries a message hands it on as the uploaded image; others are
        // silent.
        if (resp.getData() != null && resp.getData().getMsg() != null) {
            if (view != null) {
                view.onImageUploaded(resp.getData().getMsg());
            }
        }
    }

    @Override
    public void attachView(ProfileScreen view) {
        this.view = view;
    }

    @Override
    public void uploadImage(Uri photoUri) {
        UserSession session = getUserData();
        if (session != null) {
            // The task runs on the view's activity with the session id and app version code, and
            // two decoded strings are passed along with the image uri.
            UploadTask task = new UploadTask(view.getActivity(), this, session.getSessionId(), AppHelper.getVersionCode(context));
            task.execute(photoUri, StringDecoder.decode(-280379594265196L), StringDecoder.decode(-281453336089196L));
        }
    }

    @Override
    public void submitForm(String UID, String avatarId, String imageId) {
        UserSession userData = getUserData();
        if (userData != null) {
            // Only the session id, UID, avatar id and image id are filled in, the other fields are
            // sent as null, and the version code and stored setting are added.
            String body = JsonBodyBuilder.buildProfileBody(userData.getSessionId(), UID, null, null, avatarId, null, imageId,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                // The toast is shown before sending, and only if a view is attached; the request
                // is sent either way.
                view.showToast(LanguageManager.getString(StringDecoder.decode(-281423271318124L)));
            }
            ServiceRequest.send(body, this);
        }
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    @Override
    public void updateFollowing(String userId, int followingState) {
        UserSession userData = getUserData();
        if (userData != null) {
            String apiBody = JsonBodyBuilder.buildBody(userData.getSessionId(), userId,
                    followingState, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showToast(LanguageManager.getString(StringDecoder.decode(-281388911579756L)));
            }
            ActionRequest.send(apiBody, null, this);
        }
    }

    @Override
    public void onUserFetched(UserProfile user, String json) {
        if (view != null) {
            view.finishLoading();
            // Only a user with status 1 is cached under its id key and passed to the view; any
            // other status, or a null user, only ends loading.
            if (user != null && user.getStatus() == 1) {
                database.saveValue(TextBuilder.buildUserKey(user.getId()), json);
                view.onUserUpdated(user);
            }
        }
    }

    @Override
    public void failureCall(HappyException ex) {
        // Failures only end the loading state; the exception is not passed on.
        if (view != null) {
            view.finishLoading();
        }
    }
}
