/*
 * Sends a "participant left" notice for a video chat and reports only whether the server accepted
 * it. The reply body is parsed solely to detect an error status; nothing from it reaches the
 * listener.
 */
package app.network;


import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Tells the server that the user has left the video call of a chat area.
 */
public class SendRequest {

    public interface SendListener {
        void onSent();

        void failureCall(HappyException exception);
    }

    /**
     * The call is asynchronous, so onSent or failureCall arrives after send has returned.
     */
    public static void send(String body, final SendListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.videoChatParticipantLeft(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The parsed result is thrown away; this line matters only because a rejected
                    // reply makes it throw and skip onSent.
                    JsonResponseParser.parseStatusResponse(response.body());
                    // Runs only after parsing finished without a HappyException.
                    listener.onSent();
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any transport failure, whatever its cause, becomes a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
