/*
 * Sends the chat list request through a ChatApi built on the shared client, and reports each reply
 * or transport failure to the callback on its own method.
 */
package network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;

import app.model.AreaResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a chat list request and returns the parsed areas with the caller's bundle and the raw
 * response.
 */
public class ChatRequestClient {

    public interface ChatRequestCallback {
        void onAreaResponse(AreaResponse response, Bundle bundle, String jsonResponse);
        void failureCall(HappyException error);
    }

    public static void execute(String body, final Bundle bundle, final ChatRequestCallback callback) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.listChats(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No HTTP status is checked here: Retrofit calls onResponse for every reply, and
                // its body goes straight to the parser; a HappyException from parsing reaches
                // failureCall.
                try {
                    callback.onAreaResponse(JsonResponseParser.parseCompanyAreas(response.body()), bundle, response.body());
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable is dropped, so every transport failure arrives as a
                // ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
