/*
 * Posts a password change body and passes the parsed status reply to onPasswordChanged. Unlike the
 * StatusChecker requests, it checks no HTTP code first, so any reply Retrofit delivers goes
 * straight to parseStatusResponse; a HappyException from it, or a request that got no reply,
 * reaches failureCall.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.data.ApiResponse;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a password change and returns the server's status.
 */
public class ChangePasswordService {

    public interface Callback {
        void onPasswordChanged(ApiResponse response);
        void failureCall(HappyException e);
    }

    public static void request(String body, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.changePassword(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    callback.onPasswordChanged(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable's detail is not forwarded; only a ConnectionServiceException
                // reaches the callback.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
