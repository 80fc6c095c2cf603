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
 * Loads a page of an area's wall. A reply that fails its check goes to onServiceError, a
 * failed request to failureCall.
 */
public class StoriesRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * extras come back as they were given, and body is the raw reply, so a page can be matched
         * to its request and kept.
         */
        void onStoriesLoaded(HomeFeed feed, Bundle extras, String body);
        void onServiceError(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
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
                    listener.onStoriesLoaded(feed, extras, body);
                } catch (HappyException exception) {
                    // Refused replies come here and not to failureCall. A listener can therefore
                    // tell them apart from a lost connection, which still uses failureCall.
                    listener.onServiceError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped; only the fact that the request failed reaches the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
