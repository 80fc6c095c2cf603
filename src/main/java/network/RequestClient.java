/*
 * Sends the chat history request through ChatApi on the shared client. The parsed ListResponse,
 * the caller's bundle and the body text go to onListResponse, and errors go to failureCall.
 */
package network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;

import app.model.ListResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a chat history request and returns the parsed message list with the caller's bundle and
 * the raw response.
 */
public class RequestClient {

    public interface RequestCallback {
        void onListResponse(ListResponse postResponse, Bundle args, String jsonResponse);
        void failureCall(HappyException error);
    }

    public static void execute(String body, final Bundle bundle, final RequestCallback callback) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.advancedChatHistory(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls onResponse for every HTTP reply and no status is checked, so the
                // body goes straight to the parser; a HappyException it throws reaches
                // failureCall.
                try {
                    callback.onListResponse(JsonResponseParser.parseChatMessages(response.body()), bundle, response.body());
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures lose their throwable and arrive as a
                // ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
