/*
 * Posts the cost centre request through ExpenseApi. Once the status passes, the body is parsed
 * into a CostCentersResponse for the listener, and status, parse or transport errors go to
 * failureCall.
 */
package network;

import android.os.Bundle;

import api.ExpenseApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;
import app.model.CostCentersResponse;

/**
 * Loads the cost centres the expense filter offers.
 */
public class RequestHelper extends StatusChecker {

    /**
     * Unlike the other loaders here, no extras and no raw body come back; the caller receives only
     * the parsed response.
     */
    public interface ResponseListener extends ErrorCallback {
        void onSuccess(CostCentersResponse response);
    }

    /**
     * Enqueues the call and returns; the listener runs later, from Retrofit's callback.
     */
    public static void send(String body, final ResponseListener listener) {
        ExpenseApi client = ApiClient.getClient().create(ExpenseApi.class);
        client.costcenters(ApiClient.createJsonBody(body)).enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String reply = response.body();
                    listener.onSuccess(JsonResponseParser.parseCostCenters(reply));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            // The throwable is not forwarded; the listener gets a ConnectionServiceException.
            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
