/*
 * Fetches the cost centers for the current user session and passes the result to an attached
 * BaseView. sendRequest builds the body from the session id, app version code and a stored
 * setting, shows a progress message, and sends the request with this object as listener. onSuccess
 * or failureCall then forwards the response or the error to the view. setView must come before
 * sendRequest, because each view callback is skipped while the view is null.
 */
package lannolio;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CostCentersResponse;
import app.model.UserSession;

import app.storage2.AppDatabase;

import app.ui.evaluation.BaseView;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import strings.StringDecoder;

import network.RequestHelper;

public class CostCenterLoader implements RequestHelper.ResponseListener {

    //region variables
    private BaseView view;
    private final AppDatabase store;
    private final Context context;
    //endregion

    //region Constructors
    public CostCenterLoader(Context ctx) {
        this.context = ctx;
        store = AppDatabase.getInstance(ctx);
    }
    //endregion

    //region Helper Methods
    public void setView(BaseView view) {
        this.view = view;
    }

    public void sendRequest() {
        UserSession session = getSession();
        // With no session nothing is sent and the view gets no callback, so no message, data or
        // error reaches it.
        if(session != null) {
            String sessionId = session.getSessionId();
            String body = JsonBodyBuilder.buildCostCentersBody(sessionId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            if (view != null) {
                view.showMessage(LanguageManager.getString(
                        StringDecoder.decode(-326224075182700L)));
            }
            RequestHelper.send(body, this);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        // On failure loading is finished before the error is shown. On success the data is shown
        // before loading is finished.
        if (view != null) {
            view.finishLoading();
            view.errorService(exception);
        }
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
    //endregion

    @Override
    public void onSuccess(CostCentersResponse response) {
        if(view != null) {
            view.showData(response);
            view.finishLoading();
        }
    }
}
