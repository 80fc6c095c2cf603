/*
 * Posts the body to the add-group endpoint and passes the reply, parsed into a CompanyArea, to
 * onAreaLoaded. A parse error arrives as the HappyException the parser throws, and a transport
 * failure as a ConnectionServiceException, so the listener can tell the two apart by type.
 */
package app.services;

import com.valtevel.woworker.beans.CompanyArea;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Creates a group and returns it.
 */
public class RequestExecutor {
    public interface RequestListener {
        void onAreaLoaded(CompanyArea area);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final RequestListener listener) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        api.addGroup(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    listener.onAreaLoaded(JsonResponseParser.parseCompanyArea(response.body()));
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The Throwable is dropped; every transport failure maps to the same exception
                // type.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
