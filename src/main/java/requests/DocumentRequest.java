package requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers the device's push token with the server; on success the caller gets back the extras
 * it sent, so it can store exactly what was registered.
 */
public class DocumentRequest {

    public interface Callback {
        void onPushSettings(Bundle extras);

        /**
         * The reply reported an error, or the request could not be made.
         */
        void onFailure(HappyException exception, Bundle extras);
    }

    public static void send(String body, final Bundle extras, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getPushSettings(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The parsed result is not kept; only whether parsing throws decides which
                    // callback runs.
                    JsonResponseParser.parseActionResult(response.body());
                    callback.onPushSettings(extras);
                } catch (HappyException e) {
                    callback.onFailure(e, extras);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Both failure paths hand back the same extras, so the caller knows what failed to
                // register.
                callback.onFailure(new ConnectionServiceException(), extras);
            }
        });
    }
}
