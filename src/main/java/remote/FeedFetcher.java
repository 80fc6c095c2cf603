/*
 * Posts a JSON body to the getWikiIndex endpoint of WikiApi with an asynchronous Retrofit call. It
 * parses the reply into a RecordGroup and hands it to the FeedCallback, together with the caller's
 * extras and the raw response text. The HTTP status is checked first. A HappyException from the
 * check or from parsing goes to failureCall, and a transport failure goes to failureCall as a new
 * ConnectionServiceException.
 */
package remote;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.RecordGroup;

import app.network.ApiClient;
import app.network.RequestCallback;

import api.WikiApi;

import app.util.JsonResponseParser;

import app.http.StatusChecker;
import app.http.ErrorCallback;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class FeedFetcher extends StatusChecker {

    public interface FeedCallback extends ErrorCallback {
        /**
         * Gets the parsed group, the caller's extras as given and the raw response text, so the
         * caller can keep the raw text as well.
         */
        void onWikiIndexLoaded(RecordGroup document, Bundle extras, String body);
    }

    public static void fetchFeed(String body,
                                  final Bundle extras,
                                  final FeedCallback listener) {
        WikiApi client = ApiClient.getClient().create(WikiApi.class);
        RequestBody json = ApiClient.createJsonBody(body);
        Call<String> call = client.getWikiIndex(json);
        // enqueue returns at once; the callback runs later, once the response or a failure
        // arrives.
        call.enqueue(new RequestCallback() {

            @Override
            public void onSuccess(Call<String> call,
                                  Response<String> response) {
                try {
                    // A failing status code throws before parsing, so onWikiIndexLoaded is not
                    // called.
                    checkStatus(response.code());
                    // This local body shadows the parameter: it is the response text, not the
                    // request body.
                    String body = response.body();
                    RecordGroup group = JsonResponseParser.parseRecordGroup(body);
                    listener.onWikiIndexLoaded(group, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable exception) {
                // The original Throwable is dropped; the listener sees only a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
