/*
 * Requests the notification settings through MainApi.getNotificationSettings and hands the parsed
 * NotificationSettingsResponse to a Listener when the asynchronous call completes. A plain
 * Retrofit callback is used with no status check, so any HTTP reply reaches the parser. A
 * HappyException from parsing, or a ConnectionServiceException for a transport failure, goes to
 * failureCall.
 */
package services;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.NotificationSettingsResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the notification settings of every area.
 */
public class NotificationSettingsService {
    public interface Listener {
        void onSettingsReceived(NotificationSettingsResponse response);

        void failureCall(HappyException exception);
    }

    public static void request(String params, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getNotificationSettings(ApiClient.createJsonBody(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A non-2xx reply comes through with a null body(), leaving the parser to
                    // decide the outcome.
                    listener.onSettingsReceived(JsonResponseParser.parseNotificationSettings(response.body()));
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
