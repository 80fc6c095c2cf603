/*
 * Posts a room-info request, parses the reply into a MeetingRoom and returns it with the caller's
 * extras. A HappyException from checkStatus or parseMeetingRoom goes to failureCall. A transport
 * failure goes there too, wrapped in a ConnectionServiceException.
 */
package requests;

import android.os.Bundle;

import api.MeetingRoomApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a meeting room's information; the room and the unchanged extras go to the callback. The
 * status is checked before the reply is read.
 */
public class FavoriteRequest extends StatusChecker {

    public interface FavoriteCallback extends ErrorCallback {
        void onRoomInfoLoaded(MeetingRoom room, Bundle extras);
    }

    /**
     * extras is not sent to the server. It is captured by the callback and returned as the same
     * object, and it is not replaced when null.
     */
    public static void send(String body, final Bundle extras, final FavoriteCallback listener) {
        MeetingRoomApi client = ApiClient.getClient().create(MeetingRoomApi.class);
        Call<String> call = client.info(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // If parseMeetingRoom throws, onRoomInfoLoaded is skipped and the catch below
                    // reports the failure.
                    listener.onRoomInfoLoaded(JsonResponseParser.parseMeetingRoom(response.body()), extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Any transport error, whatever its cause, reaches the caller as a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
