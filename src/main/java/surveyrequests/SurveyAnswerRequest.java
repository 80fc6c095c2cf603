/*
 * Sends the caller's JSON body to the survey API's start call and answers later on the callback.
 * When the reply passes checkStatus, its msg field goes to onMessage. A HappyException raised
 * while checking or parsing the reply goes to failureCall, as does a transport failure, which is
 * turned into a ConnectionServiceException.
 */
package surveyrequests;

import android.os.Bundle;
import api.SurveyApi;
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
 * Starts answering a survey; the server's message for it goes to the callback.
 */
public class SurveyAnswerRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * Receives only the msg of the parsed status reply; the rest of the ApiResponse is not
         * passed on.
         */
        void onMessage(String message);
    }

    public static void send(String body, final Callback listener) {
        final Bundle extras = new Bundle();
        SurveyApi client = ApiClient.getClient().create(SurveyApi.class);
        Call<String> call = client.startSurvey(ApiClient.createJsonBody(body));
        // enqueue returns at once and the callback runs later, so send itself never reports a
        // result.
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    listener.onMessage(result.getMsg());
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is not passed on: every transport failure reaches the caller as
                // the same ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
