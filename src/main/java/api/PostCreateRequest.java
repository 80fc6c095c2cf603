/*
 * Sends a post-creation request and returns the parsed status reply. send builds a MainApi service
 * from the shared client, posts the JSON body to addItem and enqueues the call. When a reply
 * arrives, its status code is checked and the body is parsed into an ApiResponse, which goes to
 * onPostCreated together with the caller's extras. A HappyException from the check or the parser,
 * and any transport failure, all end in failureCall.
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
 * Creates a post; the extras come back with the reply.
 */
public class PostCreateRequest extends StatusChecker {

    public interface PostCreateCallback extends ErrorCallback {
        /**
         * extras is the same Bundle object that was given to send; this class neither reads nor
         * changes it.
         */
        void onPostCreated(ApiResponse response, Bundle extras);
    }

    public static void send(String body, final Bundle extras, final PostCreateCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.addItem(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onPostCreated(result, extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is dropped, so every transport failure reaches the listener as a
                // new ConnectionServiceException without its cause.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
