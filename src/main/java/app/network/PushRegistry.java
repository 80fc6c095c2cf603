/*
 * Fetches the realtime chat settings with one asynchronous Retrofit call. A parsed ChatConfig goes
 * to the PushListener, and parse or transport failures go to the same listener as HappyException
 * values.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.model.ChatConfig;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the realtime chat settings (broker user, password, ports and topic).
 */
public class PushRegistry {

    /**
     * Pass a listener to request; it is called back later, not during that call.
     */
    public interface PushListener {
        void onConfigLoaded(ChatConfig chatConfig);

        void failureCall(HappyException e);
    }

    public static void request(String body, final PushListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        // enqueue returns at once, so the config is never available when request returns.
        api.chatConfig(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // No status code check happens here; for a non-2xx reply Retrofit's body() is
                    // null, and that null goes to the parser.
                    listener.onConfigLoaded(JsonResponseParser.parseChatConfig(response.body()));
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The Throwable is dropped, so every transport failure reaches the listener as a
                // new ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
