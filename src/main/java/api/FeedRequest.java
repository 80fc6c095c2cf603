/*
 * Posts a wall request for a page of posts and reports only whether the parsed page holds any, not
 * the posts themselves. Unlike the other requests, status and parse errors go to onLoadError,
 * while a transport failure still goes to failureCall as a ConnectionServiceException.
 */
package api;

import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of an area's posts; the callback learns whether the page had any.
 */
public class FeedRequest extends StatusChecker {

    public interface FeedCallback extends ErrorCallback {
        void onAllLoaded();
        void onEmptyList();
        void onLoadError(HappyException exception);
    }

    /**
     * The call runs asynchronously; the parsed stories are used only for the empty check and then
     * dropped.
     */
    public static void send(String body, final FeedCallback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getAdvancedWall(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ArrayList<Story> stories = JsonResponseParser.parseStories(body);
                    // A null result and an empty list are treated alike, e.g. a reply with zero
                    // stories calls onEmptyList, and one or more stories call onAllLoaded.
                    if (stories == null || stories.isEmpty()) {
                        listener.onEmptyList();
                    } else {
                        listener.onAllLoaded();
                    }
                } catch (HappyException exception) {
                    // Errors from the status check or from parsing go to onLoadError, so a caller
                    // can tell them apart from connection failures.
                    listener.onLoadError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Only here does failureCall run, always with a ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
