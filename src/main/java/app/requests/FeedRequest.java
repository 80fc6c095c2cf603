package app.requests;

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
 * Loads the wall feed; the parsed feed, an empty extras bundle and the raw reply go to the
 * callback.
 */
public class FeedRequest extends StatusChecker {

    public interface FeedCallback extends ErrorCallback {
        void onStoriesLoaded(HomeFeed feed, Bundle extras, String body);
    }

    public static void execute(String body, final FeedCallback listener) {
        // Each call gets a new, empty bundle. Nothing is put in it before it reaches
        // onStoriesLoaded.
        final Bundle extras = new Bundle();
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
                    HomeFeed feed = JsonResponseParser.parseHomeFeed(body);
                    // The raw body travels with the parsed feed, so the caller can keep it as it
                    // arrived.
                    listener.onStoriesLoaded(feed, extras, body);
                } catch (HappyException exception) {
                    // failureCall comes from ErrorCallback. A rejected status and a parse failure
                    // both end here.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A failed call gets a new ConnectionServiceException, and the Throwable is
                // dropped.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
