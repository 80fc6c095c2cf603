/*
 * Builds a MainApi proxy from the shared ApiClient and posts the body to the follow endpoint
 * without blocking. A reply whose status parses leads to onActionDone, with the bundle the caller
 * passed in. A parse error or a transport failure leads to failureCall.
 */
package app.requests;

import android.os.Bundle;

import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Follows or unfollows a coworker; the caller's bundle comes back when the server accepts it.
 */
public class ActionRequest {

    public interface ActionCallback {
        void onActionDone(Bundle callbackArgs);

        void failureCall(HappyException exception);
    }

    /**
     * The bundle is held by the callback unchanged and only handed back, so the caller can tell
     * which follow this reply belongs to.
     */
    public static void send(String body, final Bundle callbackArgs, final ActionCallback listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.follow(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The parsed status is not kept; whether parsing succeeds is all that decides
                    // between the two callbacks.
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.onActionDone(callbackArgs);
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable is dropped, and every transport failure surfaces as a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
