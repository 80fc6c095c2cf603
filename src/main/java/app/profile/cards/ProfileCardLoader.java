/*
 * Requests a profile card for the stored user session and reports the result to a listener.
 * sendCard builds the body from the card id, session id, version code and stored setting and hands
 * it to ServiceCall; without a session nothing is sent. The result comes back through the
 * ServiceCallback methods, so setListener must be called before sendCard.
 */
package app.profile.cards;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserProfile;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import app.network.ServiceCall;

public class ProfileCardLoader implements ServiceCall.ServiceCallback {

    private final Context context;

    private CardLoadListener listener;

    public ProfileCardLoader(Context context) {
        this.context = context;

        this.dataBase = AppDatabase.getInstance(context);
    }

    public void sendCard(String cardId) {
        UserSession session = getUserData();
        if (session != null) {
            String body = JsonBodyBuilder.buildCardBody(cardId, session.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            ServiceCall.execute(body, this);
        }
    }

    @Override
    public void failureCall(HappyException e) {
        listener.finishLoading();
        if (listener != null) listener.errorService(e);
    }

    /**
     * Loading ends first. Only a non-null profile with status 1 counts as success; anything else
     * is reported as a ConnectionServiceException.
     */
    @Override
    public void onResponse(UserProfile profile, String json) {
        listener.finishLoading();
        if (profile != null && profile.getStatus() == 1) {
            listener.onSuccess(profile, json);
        } else {
            listener.errorService(new ConnectionServiceException());
        }
    }

    private final AppDatabase dataBase;
    public AppDatabase getDataBase() {
        return dataBase;
    }

    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    public void setListener(CardLoadListener l) {
        this.listener = l;
    }
}
