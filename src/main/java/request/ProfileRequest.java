/*
 * Builds a JSON request body from the current session, a collection name, parameters, the app
 * version code and a stored setting, then hands it to ApiClient with itself as the error callback.
 */
package request;

import android.content.Context;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.http.ErrorCallback;

import app.network.ApiClient;

public class ProfileRequest implements ErrorCallback {

    private final Context context;
    private final AppDatabase storage;

    public ProfileRequest(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    public void sendRequest(String collection, String params) {
        UserSession userSession = getSession();
        // With no session nothing is built or sent, and the caller is not told.
        if (userSession != null) {
            String sessionId = userSession.getSessionId();
            String body = JsonBodyBuilder.build(sessionId, collection, params, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            ApiClient.send(body, this);
        }
    }

    /**
     * This class keeps no copy of the session; each sendRequest asks UserSession again.
     */
    public UserSession getSession() {
        return UserSession.getInstance(context);
    }

    @Override
    public void failureCall(HappyException happyException) {

    }
}
