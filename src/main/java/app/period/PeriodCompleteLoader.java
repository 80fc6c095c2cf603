/*
 * Sends a JSON body to the cancelPeriod endpoint and delivers the reply, parsed as
 * UserPeriodComplete, together with the caller's extras and the raw reply text, to
 * onCompleteLoaded. load only queues the call; the result or an error reaches the listener later
 * from the callback, except for a refused body, which fails at once.
 */
package app.period;

import android.os.Bundle;

import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.BadRequestException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.EvaluationApi;

import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import app.http.ErrorCallback;
import app.http.StatusChecker;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each loader here sends the given body as JSON to one EvaluationApi endpoint and reports back
 * through a listener that extends ErrorCallback.
 */
public class PeriodCompleteLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodCompleteListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // When this returns false the request is never built and BadRequestException goes to
        // failureCall before load returns.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.cancelPeriod(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        StatusChecker.checkStatus(response.code());
                        // Runs only after checkStatus has not thrown; a HappyException from
                        // parsing also goes to failureCall, and onCompleteLoaded is then skipped.
                        UserPeriodComplete userPeriodComplete = JsonResponseParser.parseUserPeriod(response.body());
                        listener.onCompleteLoaded(userPeriodComplete, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodCompleteListener extends ErrorCallback {
        void onCompleteLoaded(UserPeriodComplete response, Bundle extras, String data);
    }
}
