/*
 * Builds JSON request bodies from the current user session and sends requests that create an
 * expense, upload a file and remove files. Each request method does nothing when getUserData
 * returns null. Results of the create call come back through failureCall and onSaveSuccess, which
 * forward them to the callbacks set by attachView. Every forward is guarded by a null check on the
 * view, so attachView must run before createExpense or its outcome reaches no one.
 */
package expense.create;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.valtevel.woworker.beans.DataRemoveFiles;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.SessionHolder;
import app.data.ApiResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import strings.StringDecoder;

import app.storage.UploadTask;

import webapi.ExpenseCreateApi;
import app.network.ApiClient;

public class ExpenseCreateModel implements SessionHolder, ExpenseCreateApi.ResponseListener {


    private static final String uploadKey = StringDecoder.decode(-423590983783020L);
    private final Context context;
    private final AppDatabase database;
    private ExpenseCreateCallbacks view;

    public ExpenseCreateModel(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance (this.context);
    }

    /**
     * Reports the error first, then ends the loading state that createExpense started.
     */
    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService (error);
            view.finishLoading ();
        }
    }

    @Override
    public void onSaveSuccess(ApiResponse response) {
        if (view != null) {
            view.onSaveComplete ();
            view.finishLoading ();
        }
    }

    /**
     * Also does nothing when data has no entries, so an empty removal list sends no request. The
     * request goes out with a null listener, so its outcome is never reported back.
     */
    public void removeFiles(DataRemoveFiles data) {
        UserSession userData = getUserData ();
        if (userData != null && data.hasData ()) {
            String body = JsonBodyBuilder.buildRemoveFilesBody (data,
                    userData.getSessionId (),
                    StringDecoder.decode(-423771372409452L),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            ApiClient.send (body, null);
        }
    }

    public void createExpense(String categoryId, String comment, String picture, String externalId) {
        UserSession userData = getUserData ();
        if (userData != null) {
            String body = JsonBodyBuilder.buildCreate (userData.getSessionId (),
                    categoryId,
                    comment,
                    picture,
                    externalId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // The loading title is shown only when a view is attached; the request is sent either
            // way.
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-423805732147820L)), false);
            }
            ExpenseCreateApi.create (body, this);
        }
    }

    public void uploadFile(Uri data, UploadTask.UploadListener listener) {
        UserSession userData = getUserData ();
        if (userData != null) {
            // The cast requires the Context given to the constructor to be an Activity; any other
            // Context throws ClassCastException here.
            new UploadTask((Activity) context, listener, userData.getSessionId (),
                           AppHelper.getVersionCode(context)).execute(data, StringDecoder.decode(-429384894665324L), null);
        }
    }

    public void attachView(ExpenseCreateCallbacks callbacks) {
        this.view = callbacks;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

}
