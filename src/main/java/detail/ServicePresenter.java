/*
 * Carries out Presenter requests by building JSON bodies from the current user's session id, the
 * app version code and a stored setting. It sends them through JoinRequest, LoadRequest and
 * DeleteRequest, with itself as the callback. A loaded detail goes to the DetailView through
 * showDetail, a successful join deletes a stored database value and then calls onOpen, and a
 * successful delete calls onClose. No request is sent when there is no current user session, and
 * every callback drops its result while no view is set.
 */
package detail;

import android.content.Context;
import android.os.Bundle;

import app.data.ApiResponse;

import com.valtevel.woworker.utils.exceptions.HappyException;

import model.ServiceDetail;
import app.model.UserSession;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import strings.StringDecoder;

import requests.DeleteRequest;
import requests.JoinRequest;
import requests.LoadRequest;

public class ServicePresenter implements Presenter,
        DeleteRequest.DeleteCallback, JoinRequest.JoinCallback, LoadRequest.LoadCallback {

    /**
     * Null until setView is called; each callback checks it and drops its result while it is null.
     */
    private DetailView view;

    private final AppDatabase database;

    private final Context context;

    public ServicePresenter(Context context) {
        this.context = context;
        // The database is used only in onRoomJoined, to delete one stored value.
        database = AppDatabase.getInstance(context);
    }

    /**
     * Called when the join request succeeds; removes the stored value
     * and opens the detail.
     *
     * @param parsedResponse The parsed service response.
     * @param extras Extras parameters sent with the request.
     */
    @Override
    public void onRoomJoined(ApiResponse parsedResponse, Bundle extras) {
        if (view != null) {
            // A join response whose status is not OK is ignored without telling the view.
            if (parsedResponse.isStatusOk()) {
                String sessionId = extras.getString(StringDecoder.decode(-419566599426668L));
                String wikiRecordId = extras.getString(StringDecoder.decode(-419532239688300L));
                // Two strings read from the returned extras are combined by TextBuilder.buildKey
                // into the key of the value to delete.
                String key = TextBuilder.buildKey(sessionId, wikiRecordId);
                // The value is deleted before the view is told to open the detail.
                database.deleteValue(key);
                view.onOpen();
            }
        }
    }

    @Override
    public void setDetail(ServiceDetail detail) {
        if (view != null) {
            view.showDetail(detail);
        }
    }

    @Override
    public void setView(DetailView view) {
        this.view = view;
    }

    @Override
    public void submit(String wikiRecordId, String adminRegisterId) {

        UserSession user = currentUser();

        // Without a current user session the join is skipped silently and no callback fires.
        if (user != null) {
            String body = JsonBodyBuilder.buildJoinBody(user.getSessionId(),
                                        wikiRecordId,
                                        adminRegisterId,
                                        AppHelper.getVersionCode(context),
                            AppHelper.getStoredSetting(context));
            // The record id and the user id go along with the request in this Bundle, next to the
            // JSON body.
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(-419618139034220L), wikiRecordId);
            extras.putString(StringDecoder.decode(-419600959165036L), user.getId());
            JoinRequest.send(body, extras, this);
        }
    }

    @Override
    public void load(String objectId) {
        UserSession user = currentUser();
        if (user != null) {
            String body = JsonBodyBuilder.buildLoadBody(user.getSessionId(),
                    objectId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // The result arrives through setDetail, or through failureCall or onError.
            LoadRequest.send(body, this);
        }
    }

    @Override
    public void remove(String objectId) {
        UserSession user = currentUser();
        if (user != null) {
            String body = JsonBodyBuilder.buildDeleteBody(user.getSessionId(),
                                            objectId,
                                            AppHelper.getVersionCode(context),
                            AppHelper.getStoredSetting(context));
            // Completion arrives through onDeleted, or through failureCall or onError.
            DeleteRequest.send(body, this);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if (view != null) {
            view.errorService(exception);
        }
    }

    /**
     * This method passes the exception provided to the view.
     *
     * @param exception The exception.
     */
    @Override
    public void onError(HappyException exception) {
        if (view != null) {
            view.onFailure(exception);
        }
    }

    @Override
    public void onDeleted(ApiResponse responseObject) {
        if (view != null) {
            // A delete response whose status is not OK leaves the view untouched.
            if (responseObject.isStatusOk()) {
                view.onClose();
            }
        }
    }

    /**
     * Fetch current user information.
     *
     * @return The current user information.
     */
    private UserSession currentUser() {
        // A null result here makes submit, load and remove do nothing.
        return UserSession.getInstance(context);
    }
}
