/*
 * Relays placeholder-resolution requests from a RequestController to the network layer and routes
 * the results back to it. requestPage sends an endpoint body through ResourceLoader, and
 * requestPageById sends a user-info body through ServiceCall. Both show the controller's dialog
 * first and pass this object as the listener, so the callbacks below receive the results.
 * setPresenter must be called before any request, because every request and callback dereferences
 * the controller.
 */
package web;

import android.content.Context;

import callback.ResponseCallback;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.FuncValueResponse;
import app.model.UserProfile;
import app.model.UserSession;

import service.ResourceLoader;
import service.ServiceCall;

import app.webdownload.ResourceLinkResolver.LinkedText;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;

class CallbackBridge implements ServiceCall.ServiceListener, ResourceLoader.LoadListener {

    private final Context context;
    /**
     * Set once by RequestController's constructor, which also creates this bridge, so the two hold
     * references to each other.
     */
    private RequestController presenter;

    public CallbackBridge(Context context) {
        this.context = context;
    }

    public void requestPage(UserSession session, String endpoint, LinkedText linkedText, ResponseCallback responseCallback) {
        // The body combines the session id, the endpoint, the app's version code and a stored
        // setting, all read at call time.
        String callString = JsonBodyBuilder.buildEndpointBody(session.getSessionId(), endpoint, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        presenter.showDialog();
        ResourceLoader.load(callString, endpoint, linkedText, responseCallback, this);
    }

    /**
     * Used when no server endpoint is left, so the remaining links can be filled from the user's
     * profile data.
     */
    public void requestPageById(UserSession session, LinkedText linkedText, ResponseCallback responseCallback) {
        String callString = JsonBodyBuilder.buildUserInfoBody(session.getId(), session.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        presenter.showDialog();
        ServiceCall.execute(callString, linkedText, responseCallback, this);
    }

    @Override
    public void failureCall(HappyException error) {
        presenter.hideDialog();
        if (presenter != null) {
            presenter.onError(error);
        }
    }

    @Override
    public void onDataLoaded(UserProfile info, LinkedText linkedText, ResponseCallback responseCallback) {
        // The dialog is hidden before the profile is applied, because onUserInfoLoaded answers the
        // callback directly and ends the chain.
        presenter.hideDialog();
        presenter.onUserInfoLoaded(info, linkedText, responseCallback);
    }

    @Override
    public void onResultLoaded(FuncValueResponse response, String text, LinkedText linkedText, ResponseCallback responseCallback) {
        // The dialog is not hidden here: the controller replaces the matched link and dispatches
        // again, so the dialog stays up until the last step.
        presenter.removeMatchingItem(response, text, linkedText, responseCallback);
    }

    public void setPresenter(RequestController requestController) {
        presenter = requestController;
    }
}
