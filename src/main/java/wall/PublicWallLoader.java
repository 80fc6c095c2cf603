/*
 * Sends a public wall request as a JSON body through the shared API client and answers
 * asynchronously. A successful HTTP reply passes its raw body, with the activity that asked, to
 * publicWallItemSuccess. A non-success status and a transport failure both reach failureCall as a
 * ConnectionServiceException.
 */
package wall;

import android.app.Activity;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a public wall request and hands the raw response back with the activity that asked.
 */
public class PublicWallLoader {

    public interface Listener {
        void publicWallItemSuccess(String pubWall, Activity activity);
        void failureCall(HappyException exception);
    }

    /**
     * Returns as soon as the call is queued; the listener hears the outcome later, from the
     * Retrofit callback.
     */
    public static void request(String body, final Activity activity, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getPublicWall(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any status outside the 2xx range is treated like a network failure, and the body
                // is not read.
                if (!response.isSuccessful()) {
                    listener.failureCall(new ConnectionServiceException());
                    return;
                }
                listener.publicWallItemSuccess(response.body(), activity);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
