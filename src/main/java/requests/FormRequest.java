/*
 * Sends the login body through MainApi.login and turns the reply into a UserSession. It does not
 * extend StatusChecker, so the HTTP code is never checked, and a refused login is noticed only
 * when parseUserSession throws. That exception reaches onFailure together with the extras given to
 * request. A network failure reaches failureCall without them.
 */
package requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.model.UserSession;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a login body and returns the user it opens, with the raw reply; a rejected login comes
 * back with the caller's extras.
 */
public class FormRequest {

    public interface FormRequestCallback {
        void onUserUpdated(UserSession user, String rpJson);
        void onFailure(HappyException exception, Bundle extras);
        void failureCall(HappyException exception);
    }

    /**
     * extras is captured by the anonymous callback, not read here, and comes back only on a parse
     * failure.
     */
    public static void request(String body, final Bundle extras, final FormRequestCallback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.login(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The user and the raw body come from the same response, so a caller can store
                    // the text that matches the session it received.
                    callback.onUserUpdated(JsonResponseParser.parseUserSession(response.body()), response.body());
                } catch (HappyException e) {
                    callback.onFailure(e, extras);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
