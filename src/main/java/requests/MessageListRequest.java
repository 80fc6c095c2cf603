/*
 * Posts to MeetingRoomApi.history and parses one page of messages with parseChatMessages. On
 * success, the callback gets the parsed list, the same Bundle passed to send, and the raw body.
 * The callback does not extend ErrorCallback. Instead, a single onErrorReceived takes every
 * failure (status check, parse or transport) along with the isLoading flag the caller supplied.
 */
package requests;

import android.os.Bundle;

import api.MeetingRoomApi;
import app.http.StatusChecker;
import app.model.ListResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of a meeting room's message history. The messages, the unchanged extras and the raw
 * reply go to the callback; a failure goes with the caller's isLoading flag.
 */
public class MessageListRequest extends StatusChecker {

    public interface MessageListCallback {
        void onMessagesLoaded(ListResponse response, Bundle extras, String body);

        /**
         * The boolean is the isLoading value given to send, forwarded unchanged whatever its
         * parameter name says.
         */
        void onErrorReceived(HappyException e, boolean isError);
    }

    /**
     * extras and isLoading are only captured and forwarded, never read, so each call reports back
     * the values it was started with.
     */
    public static void send(String body, final Bundle extras, final boolean isLoading, final MessageListCallback listener) {
        MeetingRoomApi client = ApiClient.getClient().create(MeetingRoomApi.class);
        Call<String> call = client.history(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onMessagesLoaded(JsonResponseParser.parseChatMessages(body), extras, body);
                } catch (HappyException exception) {
                    listener.onErrorReceived(exception, isLoading);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A transport failure carries the same isLoading flag as a parse failure, so the
                // caller handles both the same way.
                listener.onErrorReceived(new ConnectionServiceException(), isLoading);
            }
        });
    }
}
