/*
 * Posts the body to ChatApi's chatInfo endpoint without blocking. The integer status parsed from
 * the reply is wrapped in a ChatStateEvent and passed to onResultLoaded. Parser errors and
 * transport failures both end in failureCall.
 */
package app.requests;

import model.ChatStateEvent;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the chat information of the chosen recipients: the state of their video call.
 */
public class BatchRequest {

    public interface BatchListener {
        void onResultLoaded(ChatStateEvent result);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final BatchListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.chatInfo(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Parsing and wrapping happen before the listener is called, so a reply that
                    // fails to parse never reaches onResultLoaded.
                    listener.onResultLoaded(new ChatStateEvent(JsonResponseParser.parseIntStatus(response.body())));
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The transport error's cause is not passed on; the listener gets a fresh
                // ConnectionServiceException instead.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
