/*
 * Sends a comment's hide/show change as a JSON body to the disableComment endpoint and reports the
 * outcome to one listener. send builds the API from ApiClient's shared client and enqueues the
 * call. The reply arrives in RequestCallback.onSuccess, where a HappyException from checkStatus or
 * from the parser becomes onUpdateFailed, and a parsed status reply becomes onUpdateSuccess. A
 * transport failure reaches onError and becomes failureCall.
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
 * Hides or shows a comment (the story detail's hide/show choice).
 */
public class UpdateCommentRequest extends StatusChecker {

    /**
     * Status or parse errors go to onUpdateFailed, while connection failures go to the inherited
     * failureCall, so an implementer must handle both.
     */
    public interface UpdateCommentCallback extends ErrorCallback {
        void onUpdateSuccess(ApiResponse response);
        void onUpdateFailed(HappyException exception);
    }

    /**
     * The body string is wrapped as JSON by createJsonBody with no check here, so the caller must
     * supply the whole request object.
     */
    public static void send(String body, final UpdateCommentCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.disableComment(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onUpdateSuccess(result);
                } catch (HappyException exception) {
                    listener.onUpdateFailed(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, and the listener only gets a new
                // ConnectionServiceException with no cause attached.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
