/*
 * Posts a document-read notice and returns the parsed status reply together with a bundle the
 * caller supplied. State attached to the request therefore comes back with its reply. The HTTP
 * code is checked before parsing. A HappyException on that path goes to failureCall, and so does a
 * transport failure, as a ConnectionServiceException.
 */
package rating;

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
 * Marks a document as read; callers may pass no extras, then an empty bundle comes back.
 */
public class RatingRequest extends StatusChecker {

    public interface RatingCallback extends ErrorCallback {
        void onDocumentRead(ApiResponse response, Bundle extras);
    }

    /**
     * extras is captured by the anonymous callback and read only when the reply arrives. It is the
     * same Bundle object, so changes the caller makes before then are what the callback sees.
     */
    public static void send(String body, final Bundle extras, final RatingCallback listener) {
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        Call<String> call = client.documentRead(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    // A null extras is replaced by a fresh empty Bundle, so onDocumentRead never
                    // receives null for it.
                    listener.onDocumentRead(result, extras != null ? extras : new Bundle());
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
