package requests;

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
 * Opens the client's public user and returns it with the raw reply. A reply without a body is
 * reported as a failure; one the parser refuses goes to onSilentError, as the other requests send
 * a refused reply to their own error method.
 */
public class ItemRequest {

    /**
     * onSilentError gets a reply that the parser refuses. failureCall gets a missing body or a
     * connection failure.
     */
    public interface ItemRequestCallback {
        void onUserLoaded(UserSession userSession, String userRpJson);
        void onSilentError(HappyException e);
        void failureCall(HappyException exception);
    }

    public static void request(String body, final ItemRequestCallback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.publicLogin(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // With Retrofit, body() is null for an unsuccessful HTTP code as well as for an
                // empty reply. Both are reported as connection failures and never reach the
                // parser.
                if (response.body() == null) {
                    callback.failureCall(new ConnectionServiceException());
                    return;
                }
                try {
                    // The raw text goes back beside the parsed user. After the null check above,
                    // body() is the same string both times.
                    callback.onUserLoaded(JsonResponseParser.parseUserSession(response.body()), response.body());
                } catch (HappyException e) {
                    callback.onSilentError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable is dropped.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
