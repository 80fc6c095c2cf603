/*
 * Posts a chat message body to the send call, the same one MessageSender uses, and reports only
 * success or failure. The status reply is parsed just to see whether it throws; its content is
 * discarded. Every listener call is guarded, so with a null listener the reply is read and
 * ignored.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends one chat message to several groups at once. The listener may be null when the sender
 * does not wait for the reply.
 */
public class Notifier {

    public interface Listener {
        void onSent();

        void failureCall(HappyException exception);
    }

    public static void show(String body, final Listener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.sendChat(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JsonResponseParser.parseStatusResponse(response.body());
                    if (listener != null) {
                        listener.onSent();
                    }
                } catch (HappyException e) {
                    // The null check is repeated in each branch, since the catch and onFailure
                    // paths also reach the listener.
                    if (listener != null) {
                        listener.failureCall(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) {
                    listener.failureCall(new ConnectionServiceException());
                }
            }
        });
    }
}
