package presenter;

import android.content.Context;
import android.view.View;

import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.UserSession;
import app.network.ApiClient;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Joins the group that an empty list's error names, then asks the list to load again. While the
 * request runs the view shows its spinner.
 */
public class MediaFolderResolver implements TicketListCallback {

    /**
     * There is only one view and no detach. Replies use whatever view is attached when they
     * arrive.
     */
    private EmptyView_I view;

    @Override
    public void attachView(EmptyView_I view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (view != null) {
            // start only hides the spinner and sends nothing.
            view.finishLoading();
        }
    }

    @Override
    public void joinGroup(String groupId) {
        if (view == null) {
            return;
        }
        // The attached view has to be an Android View, or this cast throws.
        Context context = ((View) view).getContext();
        UserSession session = UserSession.getInstance(context);
        // With no session nothing is sent and no spinner is shown.
        if (session != null) {
            String body = JsonBodyBuilder.buildJoinAreaBody(session.getSessionId(), groupId, session.getId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            view.startLoading();
            MainApi api = ApiClient.getClient().create(MainApi.class);
            api.joinMemberGroup(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The spinner stops on every reply, before the body is looked at.
                    view.finishLoading();
                    try {
                        // The parsed result is not used. Only whether parsing throws decides
                        // whether the list reloads.
                        JsonResponseParser.parseActionResult(response.body());
                        view.notifyRefresh();
                    } catch (HappyException ignored) {
                        // A refused join leaves the error and its retry button on screen.
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed request only stops the spinner, leaving the error and its retry
                    // button on screen.
                    view.finishLoading();
                }
            });
        }
    }
}
