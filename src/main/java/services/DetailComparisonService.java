/*
 * Requests a comparison through TicketApi.getComparative and, after the asynchronous call
 * completes, gives the Callback three things: the parsed CompareData, the extras bundle passed to
 * execute, and the raw reply text. The status is checked before the body is read. A HappyException
 * from either step, or a ConnectionServiceException for a transport error, goes to failureCall.
 */
package services;

import android.os.Bundle;
import api.TicketApi;
import app.model.CompareData;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the comparison of a request between two dates; the caller's extras and the reply body come back.
 */
public class DetailComparisonService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onDetailLoaded(CompareData data, Bundle bundle, String token);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getComparative(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    // Parsing happens before the callback, so a body that fails to parse never
                    // reaches onDetailLoaded as the token argument.
                    listener.onDetailLoaded(JsonResponseParser.parseCompareData(body), extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
