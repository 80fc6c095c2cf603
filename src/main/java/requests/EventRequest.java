/*
 * Asks the server to remove a favourite and returns the parsed status reply with the caller's
 * extras. It uses a plain Retrofit callback with no HTTP status check. Every reply the server
 * sends goes to the parser, and a HappyException from parsing goes to failureCall, as does a
 * transport failure.
 */
package requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.FavouritesApi;
import app.data.ApiResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Removes a favourite and reports the reply with the caller's extras.
 */
public class EventRequest {
    public interface Callback {
        void onFavouriteRemoveDone(ApiResponse result, Bundle extras);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final Bundle extras, final Callback callback) {
        FavouritesApi api = ApiClient.getClient().create(FavouritesApi.class);
        api.removeFavourite(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Retrofit calls onResponse for any HTTP code, so the body is parsed here
                    // whatever the code. The extras are the same Bundle object the caller passed.
                    callback.onFavouriteRemoveDone(JsonResponseParser.parseStatusResponse(response.body()), extras);
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The Throwable is dropped, and the caller gets a new ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
