/*
 * Posts the body to MainApi.listGroups without blocking and parses the reply into an AreaResponse
 * for onListLoaded. The silent flag is captured by the callback and read only on failure, so
 * success is reported either way.
 */
package app.services;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.model.AreaResponse;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one page of areas. Errors are reported to onError, unless silent is set, when they are
 * dropped.
 */
public class AreaPageRequester {
    public interface Listener {
        void onListLoaded(AreaResponse areaResponse);

        void onError(HappyException exception);
    }

    /**
     * With silent true a failed load produces no callback at all, so a caller waiting on this
     * listener cannot count on hearing back.
     */
    public static void execute(String body, final boolean silent, final Listener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.listGroups(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    listener.onListLoaded(JsonResponseParser.parseAreaResponse(response.body()));
                } catch (HappyException e) {
                    // When silent is set, a parse error is swallowed here and onListLoaded is not
                    // called either.
                    if (!silent) {
                        listener.onError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!silent) {
                    listener.onError(new ConnectionServiceException());
                }
            }
        });
    }
}
