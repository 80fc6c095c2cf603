/*
 * Posts the body to MainApi.forgotPassword without blocking and parses the reply's status into an
 * ApiResponse for Callback.onResponse. A parse error goes to failureCall. A transport failure
 * becomes a new ConnectionServiceException, also passed to failureCall.
 */
package app.service;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.data.ApiResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts the forgot-password body and returns the server's status.
 */
public class ChatPresenter {

    public interface Callback {
        void onResponse(ApiResponse response);
        void failureCall(HappyException exception);
    }

    public static void send(String body, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        // Retrofit calls onResponse for any HTTP reply, and with no status check here an error
        // code is handled by the parser alone.
        api.forgotPassword(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    callback.onResponse(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
