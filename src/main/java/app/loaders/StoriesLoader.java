/*
 * Posts a search body to the wall search endpoint and reports one page of stories through
 * Callback. A good reply gives the parsed list, the caller's bundle unchanged and the raw body; an
 * error status or a parse failure goes to the callback's own onError, while a transport failure
 * goes to failureCall from ErrorCallback.
 */
package app.loaders;

import android.os.Bundle;
import api.MainApi;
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
 * Loads a page of the stories that match a search; the raw reply goes along for caching.
 */
public class StoriesLoader extends StatusChecker {

    /**
     * Two error paths: onError gets a HappyException raised while reading a reply, failureCall
     * gets the ConnectionServiceException for a request that never completed, so an implementer
     * has to handle both.
     */
    public interface Callback extends ErrorCallback {
        void onSuccess(ArrayList<Story> stories, Bundle extras, String body);
        void onError(HappyException exception);
    }

    public static void load(String body, final Bundle extras, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.searchWall(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // This local hides the request body parameter; from here on body is the reply
                    // text.
                    String body = response.body();
                    ArrayList<Story> stories = JsonResponseParser.parseStories(body);
                    listener.onSuccess(stories, extras, body);
                } catch (HappyException exception) {
                    listener.onError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
