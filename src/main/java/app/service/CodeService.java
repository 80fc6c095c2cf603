/*
 * Posts the body to MainApi.forgotVerification without blocking. The reply is parsed into a
 * ClientConfig and passed to Callback.onResponse with the caller's bundle. A parse error or a
 * transport failure goes to failureCall.
 */
package app.service;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.model.ClientConfig;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a forgot-password code for checking and returns the client configuration with the
 * caller's bundle.
 */
public class CodeService {

    public interface Callback {
        void onResponse(ClientConfig response, Bundle bundle);
        void failureCall(HappyException exception);
    }

    public static void send(String body, final Bundle bundle, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.forgotVerification(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The bundle is only echoed back; it plays no part in the request.
                    callback.onResponse(JsonResponseParser.parseClientConfig(response.body()), bundle);
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The bundle is not returned on failure, and the throwable is replaced by a new
                // ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
