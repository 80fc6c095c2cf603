package app.network;

import android.os.Bundle;

import app.http.ErrorCallback;
import app.model.AvailabilityResult;
import app.model.UserProfile;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Marks a chat area as read; the reply carries the availability of the area's users. Also loads a
 * user profile for the profile screen (the send with a callback).
 */
public class ActionRequest {

    /**
     * Gets the parsed profile and the raw reply text. Failures arrive through the inherited
     * failureCall.
     */
    public interface ActionCallback extends ErrorCallback {
        void onUserFetched(UserProfile user, String json);
    }

    /**
     * The profile load of ServiceCall; the parsed profile and the raw reply, which the caller
     * caches, go to the callback. The extras are the caller's and go nowhere.
     */
    public static void send(String body, Bundle extras, final ActionCallback callback) {
        ServiceCall.execute(body, new ServiceCall.ServiceCallback() {
            @Override
            public void onResponse(UserProfile profile, String json) {
                callback.onUserFetched(profile, json);
            }

            @Override
            public void failureCall(HappyException exception) {
                callback.failureCall(exception);
            }
        });
    }

    public interface ActionListener {
        void onChatRead(AvailabilityResult data, String body);

        void failureCall(HappyException exception);
    }

    /**
     * Only a reply that passes the status check reaches onChatRead. Its raw text goes along with
     * the parsed availability.
     */
    public static void send(String body, final ActionListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.chatRead(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String json = response.body();
                    // The return value is dropped. If this throws, onChatRead is skipped and the
                    // exception goes to failureCall.
                    JsonResponseParser.parseStatusResponse(json);
                    listener.onChatRead(AvailabilityResult.fromJson(json), json);
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any transport failure becomes a ConnectionServiceException, and the Throwable is
                // dropped.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
