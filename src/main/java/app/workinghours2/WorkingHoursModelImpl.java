/*
 * Loads the working-hour cards through RequestClient and forwards the result or error to the
 * attached view. The request is built from the current session id, the app version code and a
 * stored setting. Without a session, nothing is requested. Viewing the intro is recorded as a
 * boolean in SecurePrefs.
 */
package app.workinghours2;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.SecurePrefs;
import app.model.UserSession;
import app.model.WorkingHourResponse;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import app.network.RequestClient;

public class WorkingHoursModelImpl implements WorkingHoursModel, RequestClient.RequestCallback {
    private final Context context;
    private WorkingHoursView view;

    public WorkingHoursModelImpl(Context app) {
        this.context = app;
    }

    @Override
    public void loadCards() {
        UserSession session = this.getSession();
        if (session != null) {
            // This object is the request callback, so the result returns through showCards or
            // failureCall.
            RequestClient.call(JsonBodyBuilder.buildWorkingHoursRequest(session.getSessionId(), AppHelper.getVersionCode(this.context), AppHelper.getStoredSetting(this.context)), this);
        }
    }

    @Override
    public void showCards(WorkingHourResponse workingHourResponse) {
        // Both callbacks drop their result when no view has been attached.
        if (this.view != null) {
            this.view.showCards(workingHourResponse);
        }
    }

    @Override
    public void failureCall(HappyException happyException) {
        if (this.view != null) {
            this.view.errorService(happyException);
        }
    }

    @Override
    public void attachView(WorkingHoursView view) {
        this.view = view;
    }

    @Override
    public void markIntroViewed() {
        // The key is a plain literal, and anything that reads this flag must use the same string.
        SecurePrefs.putBoolean(this.context, "working_hours_intro_viewed", true);
    }

    public UserSession getSession() {
        return UserSession.getInstance(this.context);
    }
}
