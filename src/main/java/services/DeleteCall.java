/*
 * Posts the removal request through MainApi.removeMemberGroup and, once the enqueued call
 * completes, calls onDeleted with the same extras bundle that was passed to execute. A
 * HappyException from the status check or the parse goes to failureCall instead, and so does a
 * transport error wrapped as a ConnectionServiceException.
 */
package services;

import android.os.Bundle;

import api.MainApi;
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
 * Removes a member from a group; the unchanged extras go to the callback. The status is checked
 * before the reply is read.
 */
public class DeleteCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onDeleted(Bundle extras);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.removeMemberGroup(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The parsed value is discarded. The call is still needed so that a reply
                    // which parseStatusResponse rejects with a HappyException ends in failureCall
                    // rather than onDeleted.
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.onDeleted(extras);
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
