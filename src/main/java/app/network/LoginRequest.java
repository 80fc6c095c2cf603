package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.data.ApiResponse;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the stored session in again; doLogin travels with the request and comes back with its
 * result. A reply the server rejects reaches failureCall, a request that got no reply
 * onRequestError.
 */
public class LoginRequest {

    public interface LoginRequestListener {
        void onLoginResponse(ApiResponse response, boolean doLogin);
        /**
         * The second argument is the doLogin flag of the request, passed on as hideLoading.
         */
        void onRequestError(HappyException e, boolean hideLoading);
        void failureCall(HappyException e);
    }

    public static void execute(String body, final boolean doLogin, final LoginRequestListener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.login(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The HTTP code is not checked. A status the server rejects goes to
                    // failureCall.
                    listener.onLoginResponse(JsonResponseParser.parseStatusResponse(response.body()), doLogin);
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // With no reply at all, the call goes to onRequestError instead of failureCall,
                // carrying doLogin.
                listener.onRequestError(new ConnectionServiceException(), doLogin);
            }
        });
    }
}
