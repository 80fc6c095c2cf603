/*
 * Sends a disablePost request and reports the parsed status reply. The status code is checked
 * before the body is read; the body is then parsed into an ApiResponse and given to
 * onRemoveSuccess. A HappyException from those steps and a transport failure both end in
 * failureCall, the latter as a fresh ConnectionServiceException. The listener can tell them apart
 * only by the exception's type, not by which method is called.
 */
package api;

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
 * Withdraws the user's reaction to a post.
 */
public class UnlikeRequest extends StatusChecker {

    public interface UnlikeCallback extends ErrorCallback {
        void onRemoveSuccess(ApiResponse response);
    }

    public static void send(String body, final UnlikeCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.disablePost(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    // onRemoveSuccess is reached only after both the status check and the parse
                    // pass.
                    listener.onRemoveSuccess(result);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The transport Throwable is not passed on.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
