package requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.UserData;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user's notifications and counters, and hands them over with the caller's extras and
 * the raw reply, which the caller caches.
 */
public class CounterRequest {

    public interface Callback {
        void onNotificationsLoadedRaw(UserData data, String rawResponse, Bundle extras);

        /**
         * The reply came but reported an error.
         */
        void onNotificationsError(HappyException exception);

        /**
         * The request could not be made.
         */
        void failureCall(HappyException exception);
    }

    public static void send(String body, final Bundle extras, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listNotifications(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body goes straight to the parser; a reply it cannot read as user data
                // reaches onNotificationsError.
                try {
                    UserData data = JsonResponseParser.parseUserData(response.body());
                    // The same body is passed raw beside the parsed data, for the caller to cache.
                    callback.onNotificationsLoadedRaw(data, response.body(), extras);
                } catch (HappyException e) {
                    callback.onNotificationsError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A request that could not be made reaches failureCall, kept apart from
                // onNotificationsError.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
