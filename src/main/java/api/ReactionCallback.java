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
 * Posts a comment. A reply that fails its status check or parse goes to onPostFailure; a
 * request that never gets a reply goes to failureCall. The extras come back unchanged.
 */
public class ReactionCallback extends StatusChecker {

    public interface PostCallback extends ErrorCallback {
        void onPostSuccess(Comment comment, Bundle extras, String body);
        void onPostFailure(HappyException exception);
    }

    /**
     * Enqueues and returns at once. The extras Bundle is captured, not read, and comes back in
     * onPostSuccess with the parsed comment and the raw body.
     */
    public static void send(String body, final Bundle extras, final PostCallback listener) {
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
                    // The raw body goes along with the parsed comment, so a caller can keep the
                    // reply as it was received.
                    listener.onPostSuccess(comment, extras, body);
                } catch (HappyException exception) {
                    listener.onPostFailure(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }

    /** The same request under the name some callers use. */
    public static void request(String body, final Bundle extras, final PostCallback listener) {
        // Delegates unchanged, so both names always send the same request to the same listener.
        send(body, extras, listener);
    }
}
