/*
 * Posts a JSON body to the addWikiRecord endpoint of WikiApi with an asynchronous Retrofit call.
 * It parses the reply with parseContentCard into a ContentCard and delivers it to the
 * ProfileCallback's onRecordLoaded, together with the caller's extras and the raw response text. A
 * HappyException from the status check or from parsing is routed to failureCall. A network-level
 * failure is also routed there, as a new ConnectionServiceException with the original Throwable
 * left out.
 */
package remote;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ContentCard;

import app.network.ApiClient;
import app.network.RequestCallback;

import api.WikiApi;

import app.util.JsonResponseParser;

import app.http.StatusChecker;
import app.http.ErrorCallback;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public class ProfileFetcher extends StatusChecker {

    public interface ProfileCallback extends ErrorCallback {
        /**
         * Gets the parsed card, the extras exactly as passed to fetchProfile, and the raw response
         * string.
         */
        void onRecordLoaded(ContentCard record, Bundle extras, String body);
    }

    public static void fetchProfile(String body,
                                    final Bundle extras,
                                    final ProfileCallback listener) {
        WikiApi client = ApiClient.getClient().create(WikiApi.class);
        RequestBody json = ApiClient.createJsonBody(body);
        Call<String> call = client.addWikiRecord(json);
        // enqueue makes the request asynchronous; fetchProfile returns before either callback
        // runs.
        call.enqueue(new RequestCallback() {

            @Override
            public void onSuccess(Call<String> call,
                                  Response<String> response) {
                try {
                    // A failing status code throws before parsing, so the listener gets
                    // failureCall and never onRecordLoaded.
                    checkStatus(response.code());
                    // The local body shadows the method parameter and holds the server's response
                    // text.
                    String body = response.body();
                    ContentCard profile = JsonResponseParser.parseContentCard(body);
                    listener.onRecordLoaded(profile, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable exception) {
                // Whatever the Throwable was, the listener gets a fresh
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
