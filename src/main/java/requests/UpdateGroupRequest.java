package requests;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.ItemListResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves whether a group's posts are shown on the home screen; the reply holds the groups as
 * they now stand. A reply with an ok status goes to onUpdateSuccess, any other to
 * onUpdateFailure, both with
 * the raw reply.
 */
public class UpdateGroupRequest {
    public interface Listener {
        void onUpdateSuccess(ItemListResponse groups, String response);

        void onUpdateFailure(ItemListResponse groups, String response);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        // This is a plain retrofit callback and the HTTP code is not checked. Any body that
        // arrives is parsed, and its own status decides the outcome.
        api.addWallSettings(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    ItemListResponse groups = JsonResponseParser.parseGroupContents(response.body());
                    if (groups.isStatusOk()) {
                        listener.onUpdateSuccess(groups, response.body());
                    } else {
                        // A refused update still hands back the parsed groups and the raw reply,
                        // so the screen can show what the server kept.
                        listener.onUpdateFailure(groups, response.body());
                    }
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable is dropped; a failed request reaches the listener as a
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
