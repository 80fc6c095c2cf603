/*
 * Posts a process detail request through ProcessApi. After the status check, the body is parsed
 * into ProcessData and returned with the extras and the raw text, while any failure reaches
 * failureCall.
 */
package network;

import android.os.Bundle;
import api.ProcessApi;
import app.model.ProcessData;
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
 * Loads one process; the reply body comes back with the caller's extras so it can be cached.
 */
public class RequestDispatcher extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onResult(ProcessData data, Bundle extras, String json);
    }

    /**
     * Returns at once; the listener hears back later from the enqueued call.
     */
    public static void send(String body, final Bundle extras, final Callback listener) {
        ProcessApi client = ApiClient.getClient().create(ProcessApi.class);
        Call<String> call = client.processDetail(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // Checking first keeps an error reply out of the parser; a HappyException from
                    // either the check or the parse goes to failureCall.
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onResult(JsonResponseParser.parseProcessData(body), extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            // The throwable is dropped and replaced with a ConnectionServiceException.
            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
