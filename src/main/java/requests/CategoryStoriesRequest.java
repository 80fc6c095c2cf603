/*
 * Requests a page of the public wall for one category, parses it into a HomeFeed, and gives the
 * caller the feed, its extras and the raw JSON body. Failures take two paths. A HappyException
 * from the status check or the parser goes to the Callback's onError. A transport failure goes to
 * failureCall as a ConnectionServiceException.
 */
package requests;

import android.os.Bundle;
import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.HomeFeed;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of one category's stories.
 */
public class CategoryStoriesRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * body is the unparsed reply, passed alongside the parsed feed so the caller has both
         * forms.
         */
        void onStoriesPage(HomeFeed feed, Bundle extras, String body);
        /**
         * This onError takes a HappyException and is separate from RequestCallback's onError(Call,
         * Throwable) below. Only reply-level errors arrive here.
         */
        void onError(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.getPublicWall(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    HomeFeed feed = JsonResponseParser.parseHomeFeed(body);
                    listener.onStoriesPage(feed, extras, body);
                } catch (HappyException exception) {
                    listener.onError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Unlike the parse path, a transport failure goes to failureCall, so a caller must
                // implement both methods to see every error.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
