/*
 * Posts a story through MainApi.addItem and hands the parsed Story to onStorySaved. The reply's
 * status is checked, and then the body is parsed with parseStory. A HappyException from either
 * step and any transport failure end in failureCall, the latter as a new
 * ConnectionServiceException.
 */
package app.api;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Creates or edits a story; the saved story comes back parsed.
 */
public class StoryRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onStorySaved(Story story);
    }

    public static void send(String body, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        // addItem is the same endpoint PostCreateRequest uses; here the reply is parsed as a
        // Story, not as a status response.
        Call<String> call = client.addItem(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    Story story = JsonResponseParser.parseStory(body);
                    listener.onStorySaved(story);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is dropped, leaving the listener only a generic connection
                // failure.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
