/*
 * Posts a survey answer body to the server with Retrofit's asynchronous enqueue. The reply turns
 * into exactly one listener call. onSuccess receives the parsed status response. failureCall
 * receives a HappyException when the status check or parsing fails, or a
 * ConnectionServiceException when the request itself could not complete.
 */
package app.web;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.SurveyApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the answers to a question; the reply's status goes back to the listener.
 */
public class WebRequestSender extends StatusChecker {

    public interface ResponseListener extends ErrorCallback {
        void onSuccess(ApiResponse data);
    }

    public static void send(String body, final ResponseListener listener) {
        SurveyApi client = ApiClient.getClient().create(SurveyApi.class);
        // The body is a JSON string that ApiClient wraps into a request body. send returns at
        // once, and the listener is called later from the callback.
        Call<String> call = client.addSurvey(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    // A HappyException from either the status check or the parse ends in
                    // failureCall instead of onSuccess.
                    listener.onSuccess(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Every transport failure is reported as the same ConnectionServiceException; the
                // Throwable itself is not passed on.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
