package app.network;

import android.os.Bundle;
import api.EventApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the events of a month; the parsed stories, the extras and the raw reply (which the
 * caller caches) go to the callback.
 */
public class StoryRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onStoriesReceived(ArrayList<Story> stories, Bundle extras, String body);
    }

    /**
     * extras is neither read nor changed here; the same instance comes back with the stories, so
     * the caller can tell which request a reply answers.
     */
    public static void send(String body, final Bundle extras, final Callback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.events(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ArrayList<Story> stories = JsonResponseParser.parseStories(body);
                    // The unparsed body is passed with the stories, so a cached copy matches what
                    // was parsed.
                    listener.onStoriesReceived(stories, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Transport failures become a ConnectionServiceException; the Throwable is
                // dropped.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
