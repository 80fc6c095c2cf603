/*
 * Posts the body to ChatApi.resetComments without blocking. A reply whose status parses is passed
 * as an ApiResponse to onFavouriteAdded, together with the caller's bundle. Parse or transport
 * errors go to failureCall.
 */
package app.requests;

import android.os.Bundle;

import app.data.ApiResponse;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Marks a chat message (by its position) as favourite; the caller's bundle comes back with the reply.
 */
public class DocumentListRequest {

    public interface DocumentListListener {
        void onFavouriteAdded(ApiResponse response, Bundle data);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final Bundle data, final DocumentListListener listener) {
        ChatApi api = ApiClient.getClient().create(ChatApi.class);
        api.resetComments(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The bundle is handed back untouched alongside the parsed reply; it is never
                    // read here.
                    listener.onFavouriteAdded(JsonResponseParser.parseStatusResponse(response.body()), data);
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a transport failure the bundle is not returned, so the caller cannot tell
                // from this callback alone which message failed.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
