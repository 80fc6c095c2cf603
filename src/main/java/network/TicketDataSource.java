/*
 * Posts the JSON body to MainApi's changePassword endpoint and answers through a two-method
 * callback. Unlike the clients built on StatusChecker, it never looks at the HTTP code. The status
 * flag inside the parsed reply alone decides between onSuccess and failureCall.
 */
package network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.data.ApiResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a password change of the signed-in user; on success the caller's extras come back.
 */
public class TicketDataSource {

    public interface Callback {
        void onSuccess(Bundle data);
        void failureCall(HappyException exception);
    }

    public static void send(String body, final Bundle extras, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.changePassword(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A reply the parser rejects ends here with its own HappyException, which is
                    // caught below.
                    ApiResponse result = JsonResponseParser.parseStatusResponse(response.body());
                    if (result.isStatusOk()) {
                        callback.onSuccess(extras);
                    } else {
                        // A parsed reply whose status is not OK is reported with the same
                        // exception type as a lost connection.
                        callback.failureCall(new ConnectionServiceException());
                    }
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
