/*
 * Posts the legal text request through MainApi and returns the parsed LegalHistory list together
 * with the body text, or reports a failure to the callback.
 */
package network;

import com.valtevel.woworker.beans.LegalHistory;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.MainApi;

import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the history of the user's answers to legal documents, with the raw reply for caching.
 */
public class RequestManager {

    public interface RequestCallback {
        void onSuccess(ArrayList<LegalHistory> result, String json);
        void failureCall(HappyException exception);
    }

    public static void request(String body, final RequestCallback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getUserLegalText(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No status is checked: Retrofit calls onResponse for any HTTP reply, and the body
                // is parsed as it is; a HappyException from parsing goes to failureCall.
                try {
                    callback.onSuccess(JsonResponseParser.parseLegalHistory(response.body()), response.body());
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            // Transport failures reach the callback as a ConnectionServiceException, without the
            // original throwable.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
