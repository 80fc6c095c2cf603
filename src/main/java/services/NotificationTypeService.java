/*
 * Posts the given JSON text to the notification settings endpoint through Retrofit and hands the
 * parsed reply to a Listener. The request is queued, so request returns at once and one listener
 * method runs later: onSettingsChanged with the parsed settings, or failureCall with the parser's
 * HappyException or a connection error.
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
 * Saves one notification type and returns the settings as they now stand.
 */
public class NotificationTypeService {
    public interface Listener {
        void onSettingsChanged(NotificationSettingsResponse response);

        void failureCall(HappyException exception);
    }

    public static void request(String params, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.addNotificationSettings(ApiClient.createJsonBody(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    listener.onSettingsChanged(JsonResponseParser.parseNotificationSettings(response.body()));
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The Throwable is dropped, so every transport failure reaches the listener as the
                // same kind of ConnectionServiceException with no detail.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
