package app.notify;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.model.WorkingHours;

import app.network.ApiClient;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;

/**
 * Fetches working hours once and hands them to a callback; without a session or on an error the
 * callback gets null.
 */
public class DataLoader implements ApiClient.ApiCallback {
    private final Context context;
    private NotificationCallback callback;

    public DataLoader(Context context) {
        this.context = context;
    }

    /**
     * With no session nothing is sent and the callback gets null at once.
     */
    public void load(NotificationCallback callback) {
        UserSession userData = getUserSession();
        if (userData != null) {
            this.callback = callback;
            String body = JsonBodyBuilder.buildWorkingHoursBody(null, userData.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            ApiClient.request(body, null, this);
        } else {
            callback.handleResult(null);
        }
    }

    @Override
    public void onWorkingHoursReceived(WorkingHours workingHours, Bundle options) {
        // The callback is set only in load, so this relies on load having run first.
        callback.handleResult(workingHours);
    }

    @Override
    public void onError(HappyException error) {
        callback.handleResult(null);
    }

    @Override
    public void failureCall(HappyException error) {
        callback.handleResult(null);
    }

    public UserSession getUserSession() {
        return UserSession.getInstance(context);
    }
}
