/*
 * Posts the code through PersonalApi.setCode and, after the enqueued call completes, reports
 * MOVE_RESULT with the extras bundle that was passed to move. Success is reported only after both
 * checkStatus and parseStatusResponse ran without a HappyException. Such an exception goes to
 * failureCall, and a transport error arrives there as a new ConnectionServiceException.
 */
package services;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.DocumentProfile;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.DocumentApi;
import api.MainApi;
import api.PersonalApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.UserProfile;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the hashed PIN that opens a protected personal document; the extras sent come back with the result type (MOVE_RESULT).
 */
public class MoveService extends StatusChecker {

    /**
     * Sent as requestType on every success, so a listener can compare the value it receives
     * against this constant.
     */
    public static final int MOVE_RESULT = 0;

    public interface MoveCallback extends ErrorCallback {
        void onMoveResult(int requestType, Bundle result);
    }

    public static void move(String body, final Bundle extras, final MoveCallback listener) {
        PersonalApi client = ApiClient.getClient().create(PersonalApi.class);
        client.setCode(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The parsed value is unused; the parse only lets a rejected reply end in
                    // failureCall rather than onMoveResult.
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.onMoveResult(MOVE_RESULT, extras);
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
