/*
 * Posts the group data as JSON to the update-group endpoint and hands the parsed CompanyArea to
 * the callback. Each call gets its API from ApiClient and queues the request, so execute returns
 * before the reply arrives and the callback runs later. A HappyException from the status check or
 * the parse, or any connection failure, ends in failureCall.
 */
package services;

import api.MainApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves a group's details; the updated group goes to the callback. The status is checked before
 * the reply is read.
 */
public class UpdateCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onUpdated(CompanyArea response);
    }

    public static void execute(String body, final Callback listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.updateGroup(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    listener.onUpdated(JsonResponseParser.parseCompanyArea(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Connection failures carry no detail, because a fresh ConnectionServiceException
                // replaces the throwable.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
