/*
 * Posts the body to MainApi.getCoworkers without blocking and parses the reply into a list of
 * Coworker beans. onCoworkersLoaded receives that list together with the unparsed body text and
 * the caller's bundle. Parse and transport errors go to onLoadError.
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
 * Loads a page of the company's coworkers; the caller's bundle and the raw reply come back with them.
 */
public class CoworkerListRequest {

    public interface CoworkerListCallback {
        void onCoworkersLoaded(ArrayList<Coworker> coworkers, String responseBody, Bundle callbackArgs);

        void onLoadError(HappyException exception);
    }

    public static void send(String body, final Bundle callbackArgs, final CoworkerListCallback listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.getCoworkers(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // response.body() is read twice, once for parsing and once to pass on the raw
                    // text. The raw text goes out only when parsing has succeeded, so anything the
                    // caller stores from it is text that parsed.
                    listener.onCoworkersLoaded(JsonResponseParser.parseCoworkerList(response.body()), response.body(), callbackArgs);
                } catch (HappyException e) {
                    listener.onLoadError(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onLoadError(new ConnectionServiceException());
            }
        });
    }
}
