/*
 * Posts the request body to the group-list endpoint through Retrofit and returns at once; the
 * reply arrives later in one of two callbacks. A parsed reply goes to onDataFetched together with
 * the caller's extras, unchanged, and the raw body. A HappyException from the parser goes to
 * failureCall instead, and so does any transport failure, reported as a
 * ConnectionServiceException.
 */
package app.services;

import android.os.Bundle;

import app.model.AreaResponse;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the company areas and hands them over with the caller's extras and the raw reply, which
 * the caller compares with its cached copy.
 */
public class CachedAreasRequester {
    public interface Listener {
        void onDataFetched(AreaResponse areaResponse, Bundle extras, String data);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listGroups(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The body is read twice: once for parsing and once passed on untouched as the
                    // raw third argument.
                    listener.onDataFetched(JsonResponseParser.parseAreaResponse(response.body()), extras, response.body());
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
