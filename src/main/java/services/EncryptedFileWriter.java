/*
 * Posts the invitation state change through EventApi.eventInvitationState and, once the enqueued
 * call completes, reports the parsed ApiResponse together with the extras bundle it was given. A
 * HappyException from parsing, or a ConnectionServiceException for a transport failure, goes to
 * failureCall instead.
 */
package services;

import android.os.Bundle;

import api.EventApi;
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
 * Changes the state of a coworker's invitation to an event date (event_invitation_state); the
 * reply and the unchanged extras go to the callback. The status is checked before the reply is read.
 */
public class EncryptedFileWriter extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onServiceResponse(ApiResponse response, Bundle data);
    }

    /**
     * Returns as soon as the call is queued. Only the callback holds the extras, and they come
     * back unchanged, so the caller can tie the result to whatever it stored in them.
     */
    public static void execute(String body, final Bundle extras, final Callback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.eventInvitationState(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // A rejected status skips parsing entirely.
                    checkStatus(response.code());
                    ApiResponse result = JsonResponseParser.parseInvitationStatus(response.body());
                    listener.onServiceResponse(result, extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
