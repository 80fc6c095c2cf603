/*
 * Sends a popup action request built from a JSON string through MainApi.blockCoworker and reports
 * back asynchronously through an OptionActionListener. The reply is parsed into an ActionResult,
 * which goes out with the caller's bundle and the raw reply text. A HappyException from parsing,
 * or a network failure wrapped as a ConnectionServiceException, reaches failureCall instead.
 */
package service;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.ActionResult;
import app.network.ApiClient;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the action chosen in a popup (block, silence, unblock) and hands the parsed result back
 * with the bundle the request carried.
 */
public class OptionActionService {

    public interface OptionActionListener {
        void onActionResult(ActionResult result, Bundle bundle, String text);

        void failureCall(HappyException exception);
    }

    /**
     * Returns as soon as the call is queued; the listener is called later, when the call
     * completes.
     */
    public static void send(String body, final Bundle bundle, final OptionActionListener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.blockCoworker(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // No status check is made here, and Retrofit leaves body() null for a non-2xx
                // reply, so the parser can receive null.
                String text = response.body();
                try {
                    ActionResult result = JsonResponseParser.parseActionResult(text);
                    listener.onActionResult(result, bundle, text);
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
