/*
 * Posts a reaction's JSON body to the add-response endpoint and returns the parsed status together
 * with the caller's extras, so the callback knows which reaction the reply belongs to. Status and
 * parse errors go to failureCall as thrown; a transport failure becomes a
 * ConnectionServiceException.
 */
package api;

import android.os.Bundle;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a reaction; the extras (the reaction chosen) come back with the reply.
 */
public class EventRequest extends StatusChecker {

    public interface EventCallback extends ErrorCallback {
        void onReactionSent(ApiResponse response, Bundle extras);
    }

    /**
     * Each call builds its own service and runs asynchronously; the extras are held by the
     * callback until the reply arrives, never changed.
     */
    public static void send(String body, final Bundle extras, final EventCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.addResponse(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onReactionSent(result, extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, so the callback cannot tell one kind of transport
                // failure from another.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
