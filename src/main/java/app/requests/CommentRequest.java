/*
 * Posts a comment body through MainApi.addComment with Retrofit's enqueue, wrapped in the
 * project's RequestCallback. In onSuccess the inherited checkStatus looks at the HTTP code, then
 * the body is parsed into an ApiResponse and passed to onEmptyResponse. A HappyException from
 * either step, or an onError call, is routed to onCommentError.
 */
package app.requests;

import android.os.Bundle;
import api.MainApi;
import app.data.ApiResponse;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a comment; failures of any kind go to onCommentError.
 */
public class CommentRequest extends StatusChecker {

    public interface CommentCallback {
        void onEmptyResponse(ApiResponse response);
        void onCommentError(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final CommentCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.addComment(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // onEmptyResponse runs only if parsing succeeds; a HappyException thrown by
                    // checkStatus or by the parser skips it and lands in the catch below.
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onEmptyResponse(result);
                } catch (HappyException exception) {
                    listener.onCommentError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable itself is not passed on; every transport error surfaces as a new
                // ConnectionServiceException.
                listener.onCommentError(new ConnectionServiceException());
            }
        });
    }
}
