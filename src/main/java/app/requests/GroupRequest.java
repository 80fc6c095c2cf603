/*
 * Posts the body to MainApi.getGroup without blocking and parses the reply into Coworker beans
 * with the same parser the coworker lists use. onGroupLoaded receives the list, the unparsed body
 * and the group name given by the caller. Any parse or transport error goes to onCreateError.
 */
package app.requests;

import android.os.Bundle;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of a group's members; the group's name and the raw reply come back with them.
 */
public class GroupRequest {

    public interface GroupCallback {
        void onGroupLoaded(ArrayList<Coworker> coworkers, String responseBody, String groupName);

        void onCreateError(HappyException exception);
    }

    /**
     * groupName is not sent to the server; it is only captured and echoed back, so the callback
     * knows which group the members belong to.
     */
    public static void send(String body, final String groupName, final GroupCallback listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getGroup(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    listener.onGroupLoaded(JsonResponseParser.parseCoworkerList(response.body()), response.body(), groupName);
                } catch (HappyException e) {
                    listener.onCreateError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onCreateError(new ConnectionServiceException());
            }
        });
    }
}
