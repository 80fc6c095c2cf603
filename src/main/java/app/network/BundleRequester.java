/*
 * Posts a JSON body to the counters call and parses the reply into days counters. The bundle
 * passes through untouched, so the caller gets back the same object it sent with the request, and
 * the raw reply text goes along too. Parse errors and requests that got no reply both end in
 * failureCall.
 */
package app.network;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.DaysCountersResponse;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the days counters of an area's category and hands them over with the caller's bundle and
 * the raw reply.
 */
public class BundleRequester {
    public interface Callback {
        void onCountersLoaded(DaysCountersResponse counters, Bundle bundle, String response);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final Bundle bundle, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listCounter(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // response.body() is read twice, once for parsing and once as the raw text for
                    // the callback; a HappyException from parsing skips onCountersLoaded and goes
                    // to failureCall.
                    callback.onCountersLoaded(JsonResponseParser.parseDaysCounters(response.body()), bundle, response.body());
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
