/*
 * Posts the JSON body to the remove-document endpoint. Once the HTTP status passes checkStatus and
 * the body parses, the resulting ApiResponse goes to onRefreshComplete. A HappyException from the
 * check or the parse is passed to failureCall. A transport failure reaches failureCall as a
 * ConnectionServiceException.
 */
package zm;

import android.os.Bundle;

import api.DocumentApi;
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
 * Removes a document from the documentary area; the list is reloaded after the reply.
 */
public class MoveRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onRefreshComplete(ApiResponse response);
    }

    /**
     * Only queues the call and returns, so the caller learns nothing here; success or failure
     * arrives later through the callback.
     */
    public static void send(String body, final Callback listener) {
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        Call<String> call = client.removeDocument(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onRefreshComplete(result);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // No response exists on this path, so the throwable is dropped and one fixed
                // exception stands for every network failure.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
