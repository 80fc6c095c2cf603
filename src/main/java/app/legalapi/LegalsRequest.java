/*
 * Posts the body to the user legal-text endpoint and parses the reply into a Legal for
 * onLegalFetched; a parse failure reaches failureCall with its HappyException, a transport failure
 * with a new ConnectionServiceException.
 */
package app.legalapi;

import com.valtevel.woworker.beans.Legal;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the legal document the user has to answer.
 */
public class LegalsRequest {

    public interface Listener {
        void onLegalFetched(Legal legal);
        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getUserLegalText(ApiClient.createJsonBody(body)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // No HTTP status or ok flag is checked before parsing, so any body that
                    // arrives goes straight to parseLegal, and only a HappyException from it turns
                    // the reply into a failure.
                    listener.onLegalFetched(JsonResponseParser.parseLegal(response.body()));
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
