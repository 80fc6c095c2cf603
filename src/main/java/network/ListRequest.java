/*
 * Looks up a client code through MainApi and reports the parsed ClientSettings, together with the
 * list position and login view callback the caller passed in, which come back untouched.
 */
package network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.auth.nav.LoginViewCallback;
import app.model.ClientSettings;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a client code and returns the client's settings with the caller's position and callback
 * and the host that answered.
 */
public class ListRequest {

    /**
     * Parse failures go to onServiceError and transport failures go to failureCall, so the two
     * kinds can be handled apart.
     */
    public interface Callback {
        void onResponse(ClientSettings clientSettings, int position, LoginViewCallback loginViewCallback, String instanceDomain);
        void onServiceError(HappyException serviceException);
        void failureCall(HappyException httpError);
    }

    public static void send(String body, final int position, final LoginViewCallback viewCallback, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getClientCode(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is parsed whatever the HTTP status, since none is checked.
                try {
                    ClientSettings settings = JsonResponseParser.parseClientSettings(response.body());
                    // host() yields only the host name of the request URL, without scheme, port or
                    // path.
                    callback.onResponse(settings, position, viewCallback, call.request().url().host());
                } catch (HappyException e) {
                    callback.onServiceError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
