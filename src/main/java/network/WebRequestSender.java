/*
 * Posts the JSON body to ProcessApi's finishAction endpoint and passes the parsed status reply to
 * onResponse, or any error to failureCall.
 */
package network;

import api.ProcessApi;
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

/**
 * Finishes an action of a process.
 */
public class WebRequestSender extends StatusChecker {

    public interface ResponseListener extends ErrorCallback {
        void onResponse(ApiResponse response);
    }

    public static void send(String body, final ResponseListener listener) {
        ProcessApi client = ApiClient.getClient().create(ProcessApi.class);
        Call<String> call = client.finishAction(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // A code rejected here keeps the body from being parsed.
                    checkStatus(response.code());
                    // This local hides the request body parameter of send; from here on body is
                    // the reply text.
                    String body = response.body();
                    // The ApiResponse is passed on whatever its status flag says, so the listener
                    // must check it itself.
                    listener.onResponse(JsonResponseParser.parseStatusResponse(body));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable itself is not passed on.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
