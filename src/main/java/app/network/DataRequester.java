/*
 * Posts a search body to the wall search call and gives the parsed result to onFiltersLoaded. No
 * HTTP status code is checked first; the whole reply text goes to parseWallSearch, and a
 * HappyException from it reaches failureCall.
 */
package app.network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.SearchResponse;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Searches the wall for a text and returns the found posts by kind.
 */
public class DataRequester {
    public interface Callback {
        void onFiltersLoaded(SearchResponse filters);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.searchWall(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    callback.onFiltersLoaded(JsonResponseParser.parseWallSearch(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A request that got no reply, such as on a network error, becomes a
                // ConnectionServiceException and the throwable is dropped.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
