/*
 * Fetches the room list through MeetingRoomApi.infoList and hands it to a RoomsCallback. The
 * caller's extras Bundle is captured by the anonymous callback and comes back unchanged with the
 * result. A reply must first pass the inherited status check, then its body is parsed into a
 * RoomList; a HappyException from either step, or a request that fails, reaches failureCall.
 */
package requests;

import android.os.Bundle;

import api.MeetingRoomApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.RoomList;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the meeting rooms of a category; the rooms, the unchanged extras and the raw reply go to
 * the callback. The status is checked before the reply is read.
 */
public class RoomsRequest extends StatusChecker {

    public interface RoomsCallback extends ErrorCallback {
        void onRoomsFetched(RoomList rooms, Bundle extras, String response);
    }

    public static void send(String body, final Bundle extras, final RoomsCallback listener) {
        MeetingRoomApi client = ApiClient.getClient().create(MeetingRoomApi.class);
        Call<String> call = client.infoList(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The body is used twice, parsed into the RoomList and passed raw as the third
                    // argument; if the parse throws, onRoomsFetched is not called at all.
                    listener.onRoomsFetched(JsonResponseParser.parseRoomList(response.body()), extras, response.body());
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Transport failures become a new ConnectionServiceException, and the throwable is
                // not forwarded.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
