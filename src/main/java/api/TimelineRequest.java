/*
 * Loads one page of a post's comments through listWallItemComments. The reply's status is checked,
 * and then the body is parsed into a CommentPage and passed to onCommentPageLoaded. A
 * HappyException from the check or the parser goes to onCommentPageError. A transport failure goes
 * to failureCall as a new ConnectionServiceException, so a listener has to implement both methods
 * to see every failure.
 */
package api;

import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.CommentPage;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the next page of a post's comments.
 */
public class TimelineRequest extends StatusChecker {

    public interface TimelineCallback extends ErrorCallback {
        void onCommentPageLoaded(CommentPage page);
        void onCommentPageError(HappyException exception);
    }

    public static void send(String body, final TimelineCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.listWallItemComments(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // Parsing happens inside the call's argument, so if parseCommentPage throws,
                    // onCommentPageLoaded is not called at all.
                    listener.onCommentPageLoaded(JsonResponseParser.parseCommentPage(body));
                } catch (HappyException exception) {
                    listener.onCommentPageError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is discarded; only the fact of a failed connection reaches the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
