/*
 * Posts the registration form through MainApi.registerMail and reports the parsed ApiResponse to a
 * Callback. It uses a plain Retrofit callback and does not extend StatusChecker, so no HTTP code
 * check runs: every reply body, whatever its code, goes straight to parseStatusResponse. A
 * HappyException from parsing, or a request that fails, reaches failureCall.
 */
package requests;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.data.ApiResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts the user-registration form and returns the server's status.
 */
public class UserRequestSender {

    public interface Callback {
        void onSuccess(ApiResponse response);
        void failureCall(HappyException exception);
    }

    public static void send(String body, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.registerMail(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    callback.onSuccess(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // onFailure covers requests that got no reply; the throwable is replaced by a
                // ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
