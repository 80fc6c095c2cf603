/*
 * Loads one post through getWallItem and hands the parsed PostDetail to the listener. The reply's
 * status is checked first, then the body is parsed. The detail, the caller's extras and the
 * unparsed body string are passed on together. Failures are split: a HappyException from the
 * status check or the parser goes to onLoadFailed, while a request that fails in transport reaches
 * failureCall as a ConnectionServiceException.
 */
package api;

import android.os.Bundle;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.PostDetail;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a post with its comments; the raw reply goes along for caching.
 */
public class PostDetailRequest extends StatusChecker {

    public interface PostDetailCallback extends ErrorCallback {
        /**
         * body is the exact reply text that detail was parsed from, passed unchanged.
         */
        void onPostLoaded(PostDetail detail, Bundle extras, String body);
        void onLoadFailed(HappyException exception);
    }

    public static void send(String body, final Bundle extras, final PostDetailCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getWallItem(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    PostDetail detail = JsonResponseParser.parsePostDetail(body);
                    listener.onPostLoaded(detail, extras, body);
                } catch (HappyException exception) {
                    // onPostLoaded is skipped on this path, because the exception leaves the try
                    // block before it is called.
                    listener.onLoadFailed(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is discarded, so the listener cannot tell one transport error from
                // another.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
