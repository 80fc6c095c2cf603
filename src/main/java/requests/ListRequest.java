/*
 * Posts to FavouritesApi.favourites and maps the reply onto a FavouritesResponse with Gson. The
 * class does not extend StatusChecker, so the HTTP code is not checked; only the status inside the
 * body is checked, by parseStatusResponse. Parse refusals and transport failures both end in
 * failureCall.
 */
package requests;

import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.FavouritesApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;
import model.FavouritesResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user's favourites.
 */
public class ListRequest {
    public interface Callback {
        void onLoaded(FavouritesResponse result);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Callback callback) {
        FavouritesApi api = ApiClient.getClient().create(FavouritesApi.class);
        // retrofit2.Callback is written out in full because the nested interface is also named
        // Callback.
        api.favourites(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The status check throws for an error reply; the list is then read from the
                    // whole reply.
                    JsonResponseParser.parseStatusResponse(response.body());
                    FavouritesResponse result = new Gson().fromJson(response.body(), FavouritesResponse.class);
                    // Gson's fromJson returns null for a null or empty string. In that case an
                    // empty FavouritesResponse is passed instead, so onLoaded is never handed
                    // null.
                    callback.onLoaded(result != null ? result : new FavouritesResponse());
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
