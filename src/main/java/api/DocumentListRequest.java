/*
 * Sends a new comment's JSON body to the add-comment endpoint, parses the reply into a Comment and
 * returns it with the caller's extras and the raw reply text. The extras are captured when sending
 * and given back untouched, which lets the caller match the reply to the parent it started from.
 * Status and parse errors, and transport failures, go to failureCall.
 */
package api;

import android.os.Bundle;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Comment;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a comment; the extras (the parent it replies to) come back with it.
 */
public class DocumentListRequest extends StatusChecker {

    public interface DocumentListCallback extends ErrorCallback {
        void onCommentAdded(Comment comment, Bundle extras, String body);
    }

    /**
     * The extras are not read here, only held by the callback until the reply arrives; the call
     * runs asynchronously.
     */
    public static void send(String body, final Bundle extras, final DocumentListCallback listener) {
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
                    Comment comment = JsonResponseParser.parseComment(body);
                    listener.onCommentAdded(comment, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A transport failure loses its cause and becomes a ConnectionServiceException,
                // like the other requests.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
