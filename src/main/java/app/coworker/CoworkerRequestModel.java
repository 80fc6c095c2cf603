/*
 * Sends the coworker request over HTTP and relays its outcome to the presenter. sendRequest builds
 * a JSON body from the session id, message, destination ids, app version code and a stored
 * setting, shows a status message, then hands the body to HttpClient with this object as callback,
 * which later ends loading and reports success or the error. Reports reach only a presenter set
 * through setPresenter; without one they are dropped.
 */
package app.coworker;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import app.http.HttpClient;

import java.util.ArrayList;

import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

public class CoworkerRequestModel implements CoworkerModel, HttpClient.RequestCallback {

    private final Context context;
    private final AppDatabase service;

    private CoworkerListView presenter;

    public CoworkerRequestModel(final Context context) {
        this.context = context;
        this.service = AppDatabase.getInstance(context);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(this.context);
    }

    @Override
    public void setPresenter(CoworkerListView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void sendRequest(String message, ArrayList<String> destinations) {
        final UserSession userSession = getUserData();
        // Without a session nothing is sent and no callback follows.
        if (userSession != null) {
            final String version = AppHelper.getVersionCode(this.context);
            final String data = JsonBodyBuilder.buildSendRequest(userSession.getSessionId(), message, destinations, version, AppHelper.getStoredSetting(this.context));

            if (this.presenter != null) this.presenter.showMessage(LanguageManager.getString(StringDecoder.decode(-260511075553900L)));
            HttpClient.send(data, null, this);
        }
    }

    /**
     * Every response, whatever it holds, ends loading and reports the request as sent.
     */
    @Override
    public void onResponse(Bundle response) {
        if (this.presenter != null) {
            this.presenter.finishLoading();
            this.presenter.onRequestSent();
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        // Failures also end loading before the error is shown.
        if (this.presenter != null) {
            this.presenter.finishLoading();
            this.presenter.errorService(exception);
        }
    }
}
