/*
 * Posts the body to MainApi.listFollows without blocking and parses the reply into a list of
 * Coworker beans. onCoworkersFetched receives that list together with the unparsed body text and
 * the caller's bundle. Parse and transport errors go to onSearchError.
 */
package app.requests;

import android.os.Bundle;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of the coworkers a profile follows; the caller's bundle and the raw reply come back with them.
 */
public class SearchRequest {

    public interface SearchCallback {
        void onCoworkersFetched(ArrayList<Coworker> coworkers, String responseBody, Bundle callbackArgs);

        void onSearchError(HappyException exception);
    }

    public static void send(String body, final Bundle callbackArgs, final SearchCallback listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listFollows(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // response.body() is read twice, once for parsing and once to pass on the raw
                    // text. The raw text goes out only when parsing has succeeded, so anything the
                    // caller stores from it is text that parsed.
                    listener.onCoworkersFetched(JsonResponseParser.parseCoworkerList(response.body()), response.body(), callbackArgs);
                } catch (HappyException e) {
                    listener.onSearchError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onSearchError(new ConnectionServiceException());
            }
        });
    }
}
