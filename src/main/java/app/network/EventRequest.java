package app.network;

import android.os.Bundle;
import api.EventApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts an event's request to event_invitations; the status reply and the unchanged extras go to
 * the callback, which toggles the favourite of the story at the position they carry.
 */
public class EventRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * The extras come back exactly as passed to send. The callback takes the story position
         * from them.
         */
        void onFavouriteToggled(ApiResponse response, Bundle extras);
    }

    public static void send(String body, final Bundle extras, final Callback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.eventInvitations(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // The body is read only for its status. A rejected status throws, so
                    // onFavouriteToggled is skipped.
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onFavouriteToggled(result, extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // With no reply, the cause is dropped and a ConnectionServiceException is
                // reported.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
