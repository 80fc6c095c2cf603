/*
 * Asks the server to empty a meeting room, following the same flow as the quit request: the JSON
 * text becomes the body of MeetingRoomApi.emptyRoom and the call is enqueued. On a reply the HTTP
 * code is checked first, and only then is the body parsed into an ApiResponse for onRoomEmptied. A
 * HappyException from the check or the parse, or a failed request, goes to failureCall.
 */
package requests;

import api.MeetingRoomApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Empties a meeting room of its members. The status is checked before the reply is read.
 */
public class RoomMembersRequest extends StatusChecker {

    public interface RoomMembersCallback extends ErrorCallback {
        void onRoomEmptied(ApiResponse response);
    }

    public static void send(String body, final RoomMembersCallback listener) {
        MeetingRoomApi client = ApiClient.getClient().create(MeetingRoomApi.class);
        Call<String> call = client.emptyRoom(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // checkStatus comes before parseStatusResponse, so a reply whose code it
                    // rejects never reaches the parser or onRoomEmptied.
                    checkStatus(response.code());
                    listener.onRoomEmptied(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, so every transport failure looks the same to the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
