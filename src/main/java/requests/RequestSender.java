/*
 * Posts the registration body to MainApi.register and parses the reply with parseOrganizationInfo.
 * No HTTP code is checked and the raw reply is not returned. A parser refusal and a transport
 * failure both go to failureCall.
 */
package requests;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;

import app.model.OrganizationInfo;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a registration email and returns the organisation that answers it.
 */
public class RequestSender {

    public interface Callback {
        /**
         * Same name as Retrofit's two-argument onResponse overridden below, but it takes one
         * OrganizationInfo, so callback.onResponse calls this one.
         */
        void onResponse(OrganizationInfo profile);
        void failureCall(HappyException exception);
    }

    public static void send(String body, final Callback callback) {
        MainApi api = ApiClient.getClient().create(MainApi.class);
        // retrofit2.Callback is written out because the nested interface is also called Callback.
        api.register(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    callback.onResponse(JsonResponseParser.parseOrganizationInfo(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
