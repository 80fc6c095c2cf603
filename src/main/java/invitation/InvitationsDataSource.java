/*
 * Connects the invitations presenter to the network calls. It builds JSON request bodies from the
 * current user session, starts the asynchronous MediaFolderResolver call for listing and the
 * EncryptedFileWriter call for state changes, and sends their results to the attached
 * InvitationsView. Each callback checks the view first, so results that arrive before setView, or
 * with no view attached, are dropped. Each callback that reaches the view calls finishLoading
 * after the data or the error.
 */
package invitation;

import android.content.Context;
import android.os.Bundle;

import services.EncryptedFileWriter;
import services.MediaFolderResolver;

import com.valtevel.woworker.utils.exceptions.HappyException;
import com.valtevel.woworker.utils.exceptions.ServiceBadResponseException;

import app.data.ApiResponse;
import app.model.InvitationResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import strings.StringDecoder;

public class InvitationsDataSource implements DataSource, MediaFolderResolver.Callback, EncryptedFileWriter.Callback {

    private final Context context;
    private final AppDatabase database;
    private InvitationsView view;

    public InvitationsDataSource(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public void successCall(InvitationResponse invitationsResponse) {
        if (view != null) {
            view.onInvitationsLoaded(invitationsResponse);
            view.finishLoading();
        }
    }

    @Override
    public void errorCall(HappyException servicesError) {
        if (view != null) {
            view.showError(servicesError);
            view.finishLoading();
        }
    }

    @Override
    public void changeInvitationState(String id, int eventId, int eventDateId, int state, boolean showToast) {
        // With no session, no request is sent and no callback comes, so the view never receives
        // finishLoading for this call.
        UserSession session = getUserData();
        if (session != null) {
            String jsonData = JsonBodyBuilder.buildInvitationStateBody(session.getSessionId(), id, eventId, eventDateId, state, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            Bundle bundle = new Bundle();
            // The coworker id goes into the bundle so onServiceResponse can say which invitation
            // changed; the second flag is added only when a toast was shown.
            bundle.putString(StringDecoder.decode(-522671584334444L), id);
            if (view != null && showToast) {
                view.showToast(LanguageManager.getString(StringDecoder.decode(-522602864857708L)));
                bundle.putBoolean(StringDecoder.decode(-522512670544492L), true);
            }
            EncryptedFileWriter.execute(jsonData, bundle, this);
        }
    }

    @Override
    public void loadInvitations(int eventId, int eventDateId, int pageNumber, int pageSize, String filterText) {
        UserSession session = getUserData();
        if (session != null) {
            String jsonData = JsonBodyBuilder.buildInvitationListBody(session.getSessionId(), eventId, eventDateId, pageNumber, pageSize, filterText, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The toast is shown before the request starts, and only if a view is attached.
            if (view != null) {
                view.showToast(LanguageManager.getString(StringDecoder.decode(-522705944072812L)));
            }
            MediaFolderResolver.execute(jsonData, this);
        }
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            view.finishLoading();
        }
    }

    @Override
    public void onServiceResponse(ApiResponse response, Bundle data) {
        if (view != null) {
            if (response.isStatusOk()) {
                // Reads back the coworker id, with a decoded fallback if it is missing, and the
                // toast flag, false if it is missing.
                String idCoworker = data.getString(StringDecoder.decode(-522469720871532L), StringDecoder.decode(-522401001394796L));
                boolean showToast = data.getBoolean(StringDecoder.decode(-522405296362092L), false);

                view.onStateChanged(idCoworker, showToast);
            } else {
                // A response whose status is not OK becomes a ServiceBadResponseException carrying
                // the server message.
                view.showError(new ServiceBadResponseException(response.getMsg()));
            }
            view.finishLoading();
        }
    }

    @Override
    public void setView(InvitationsView view) {
        this.view = view;
    }

    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
