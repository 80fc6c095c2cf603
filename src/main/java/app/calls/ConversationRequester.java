/*
 * Posts one JSON body to MeetingRoomApi.join and gives the Listener the MeetingRoom parsed from
 * the reply. The Bundle the caller passed in comes back with it untouched. A parse error reaches
 * failureCall as the HappyException itself, and a transport failure reaches it as a new
 * ConnectionServiceException.
 */
package app.calls;

import android.os.Bundle;

import com.valtevel.woworker.beans.MeetingRoom;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MeetingRoomApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Opens a conversation with a coworker and returns its room with the caller's extras.
 */
public class ConversationRequester {
    public interface Listener {
        void onMeetingRoomLoaded(MeetingRoom room, Bundle extras);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Listener listener) {
        MeetingRoomApi api = ApiClient.getClient().create(MeetingRoomApi.class);
        api.join(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    listener.onMeetingRoomLoaded(JsonResponseParser.parseMeetingRoom(response.body()), extras);
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The extras are not passed on a failure, so failureCall alone cannot tell which
                // request failed.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
