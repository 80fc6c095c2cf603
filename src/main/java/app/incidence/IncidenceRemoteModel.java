/*
 * Sends an incidence to the server for the current session and reports the outcome. sendIncidence
 * builds a JSON body and passes it to ApiCaller with this object as the callback. The callback
 * then ends loading on the presenter and reports success or the error. setView must be called
 * first, or progress and results are dropped.
 */
package app.incidence;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.UserSession;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.StringUtils;

import app.storage2.AppDatabase;

import app.data.ApiResponse;

import app.api.ApiCaller;

public class IncidenceRemoteModel implements IncidenceModel, ApiCaller.Callback {


    private IncidencePresenter view;

    private final Context context;

    private final AppDatabase database;

    public IncidenceRemoteModel(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance(this.context);
    }

    @Override
    public void sendIncidence(String date,
                              String startTime,
                              String incidenceId,
                              String endTime) {
        UserSession session = getSession();
        // Without a session, no request is made and no callback follows.
        if (session != null) {
            String jsonRequest = JsonBodyBuilder.buildSendIncidenceBody(
                    session.getSessionId(), date, startTime, incidenceId, endTime,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // The progress message is shown before the call is issued.
            if (view != null) {
                view.showMessage(StringUtils.translate(StringDecoder.decode(-341187741241964L)));
            }
            ApiCaller.call(jsonRequest, this);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        // Loading is finished before the error is reported, just as successCall finishes loading
        // before reporting success.
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    @Override
    public void successCall(ApiResponse response) {
        if (view != null) {
            view.finishLoading();
            view.onIncidenceSent();
        }
    }

    @Override
    public void setView(IncidencePresenter view) {
        this.view = view;
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
