/*
 * Turns group screen actions into backend work: image uploads through UploadTask, group creation
 * through RequestExecutor and file deletion through ApiClient, each skipped when getUserData
 * returns null. Upload and request listener calls land back here and are forwarded to the
 * GroupCallbacks set by setView; until setView runs, every result is dropped.
 */
package group;

import android.app.Activity;
import android.net.Uri;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;

import strings.StringDecoder;

import app.model.UserSession;

import app.services.RequestExecutor;

import app.storage.UploadTask;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

import app.upload.ServiceResponse;

import app.network.ApiClient;

import java.util.ArrayList;

public class GroupPresenter implements GroupActions, RequestExecutor.RequestListener, UploadTask.UploadListener {

    private final AppDatabase storage;
    private final Activity activity;
    /**
     * Null until setView; every listener method checks it before forwarding.
     */
    private GroupCallbacks callbacks;


    public GroupPresenter(Activity activity) {
        super();
        this.activity = activity;
        this.storage = AppDatabase.getInstance(activity);
    }





    @Override
    public void onUploadProgress(long bytesTransferred) {

    }

    @Override
    public void onUploadFinished(ServiceResponse response) {
        if (callbacks != null) {
            // Success needs a data object with a non-empty file URL; the file name is then passed
            // as the image id that later becomes the group avatar.
            if (response.getData() != null && response.getData().getFileUrl().length() != 0) {
                callbacks.onImageUploaded(response.getData().getFileName(), response.getData().getFileUrl());
            } else {
                callbacks.errorService(new ServiceBadResponseException(LanguageManager.getString(StringDecoder.decode(-261073716269676L))));
            }
        }
    }

    @Override
    public void onAreaLoaded(CompanyArea companyArea) {
        if (callbacks != null) {

            if (companyArea != null) {
                callbacks.onAreaCreated(companyArea);
            }

            // Loading ends whether or not an area came back, so a null area ends loading without
            // onAreaCreated.
            callbacks.finishLoading();
        }
    }

    @Override
    public void setView(GroupCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void uploadFile(Uri uri) {
        UserSession userData = getUserData();
        if (userData != null) {
            // No session means no upload and no callback, so the screen gets no result.
            UploadTask uploadTask = new UploadTask(activity, this, userData.getSessionId(), AppHelper.getVersionCode(activity));
            uploadTask.execute(uri, StringDecoder.decode(-249082167579244L), StringDecoder.decode(-249056397775468L));
        }
    }

    @Override
    public void createGroup(String name, String description, ArrayList<String> idList, boolean isPrivate, String avatar) {
        UserSession userData = getUserData();
        if (userData != null) {

            // The privacy flag, name, image id, description and member ids come from the caller;
            // the session id, version code and stored setting come from the app.
            String groupData = JsonBodyBuilder.buildFullBody(userData.getSessionId(), isPrivate, 0, name, avatar, description, idList, AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));

            if (callbacks != null) {
                // A localized message is shown before the request starts; the outcome arrives in
                // onAreaLoaded or failureCall.
                callbacks.showMessage(LanguageManager.getString(StringDecoder.decode(-249112232350316L)));
            }

            RequestExecutor.execute(groupData, this);
        }
    }

    @Override
    public void failureCall(HappyException ex) {
        if (callbacks != null) {
            callbacks.finishLoading();
            callbacks.errorService(ex);
        }
    }

    @Override
    public void removeFiles(DataRemoveFiles files) {

        // Nothing is sent when the files object holds no data.
        if (files.hasData()) {
            UserSession userData = getUserData();
            if (userData != null) {
                String json = JsonBodyBuilder.buildRemoveFilesBody(files, userData.getSessionId(), StringDecoder.decode(-261103781040748L), AppHelper.getVersionCode(activity), AppHelper.getStoredSetting(activity));
                // Sent without a listener, so the outcome is neither awaited nor reported.
                ApiClient.send(json, null);
            }
        }

    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(activity);
    }

}
