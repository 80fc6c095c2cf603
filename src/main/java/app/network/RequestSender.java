/*
 * Loads one page of an area's wall through a single asynchronous Retrofit call and hands the
 * parsed HomeFeed to the caller. Both parse errors and transport failures can be silenced by the
 * reportErrors flag, so a caller that passes false hears nothing when the load fails.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.HomeFeed;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of an area's wall. Failures reach the callback only when reportErrors is set.
 */
public class RequestSender {
    /**
     * With reportErrors false, failureCall is never called, and no callback at all follows a
     * failed load.
     */
    public interface Callback {
        void onOptionsLoaded(HomeFeed options);

        void failureCall(HappyException exception);
    }

    /**
     * The flag is captured by the anonymous callback and read only when the reply or failure
     * arrives.
     */
    public static void send(String body, final boolean reportErrors, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getAdvancedWall(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // No status code check happens first; a non-2xx reply gives a null body() to
                    // the parser.
                    callback.onOptionsLoaded(JsonResponseParser.parseHomeFeed(response.body()));
                } catch (HappyException e) {
                    if (reportErrors) {
                        callback.failureCall(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The transport Throwable is discarded whether or not it is reported.
                if (reportErrors) {
                    callback.failureCall(new ConnectionServiceException());
                }
            }
        });
    }
}
