package app.network;

import app.model.AvailabilityResult;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Marks a chat area as read; the reply carries the availability of the area's users.
 */
public class ActionRequest {

    public interface ActionListener {
        void world(AvailabilityResult data, String body);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final ActionListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.chatRead(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    String json = response.body();
                    JsonResponseParser.parseDataThirtyNine(json);
                    listener.world(AvailabilityResult.fromJson(json), json);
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
