/*
 * Sends the sign-in body to getGoogleToken and returns the server's parsed AccessToken. It takes
 * the Retrofit client and the JSON body builder from app.network.ApiClient, which it must name in
 * full because this class has the same simple name. A non-2xx reply ends in failureCall before the
 * body is read. A parse HappyException or a transport failure ends there too.
 */
package app.api;

import com.valtevel.woworker.beans.AccessToken;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Exchanges a Google sign-in for the server's own access token.
 */
public class ApiClient {

    public interface Callback {
        void onTokenReceived(AccessToken accessToken);

        void failureCall(HappyException exception);
    }

    /**
     * Posts the Google id and token; the parsed access token, or the error, goes to the callback.
     */
    public static void execute(String body, final Callback callback) {
        MainApi mainApi = app.network.ApiClient.getClient().create(MainApi.class);
        mainApi.getGoogleToken(app.network.ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful is the 200–299 test; it sits outside the try because only the
                // parser can throw HappyException.
                if (!response.isSuccessful()) {
                    callback.failureCall(new ConnectionServiceException());
                    return;
                }
                try {
                    // onTokenReceived runs only when parseAccessToken returns without throwing.
                    callback.onTokenReceived(JsonResponseParser.parseAccessToken(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The transport Throwable is not forwarded; a new ConnectionServiceException is.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
