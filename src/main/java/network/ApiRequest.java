package network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.AwardsApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.AwardsResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads an employee's awards; the parsed reply, the params and the raw reply (which the caller
 * caches) go back to the callback.
 */
public class ApiRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * message is the raw reply body, not a text meant for the user.
         */
        void onResponse(AwardsResponse response, Bundle params, String message);
    }

    /**
     * params is not read here, only carried back so the caller can match the reply to its request.
     */
    public static void execute(String body, final Bundle params, final Callback listener) {
        AwardsApi client = ApiClient.getClient().create(AwardsApi.class);
        Call<String> call = client.getAwards(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // Read once, so the parsed awards and the cached text come from the same body.
                    String body = response.body();
                    listener.onResponse(JsonResponseParser.parseAwards(body), params, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped; the listener only sees a ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
