/*
 * Sends a JSON body to the rejectPeriod endpoint and, on a reply, checks its status, parses it as
 * UserPeriodComplete and passes that, the caller's extras and the raw reply string to
 * onCompleteFetched. Failures at any stage arrive through failureCall, inherited from
 * ErrorCallback, instead.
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

public class PeriodCompleteFetcher extends StatusChecker {
    /**
     * extras is not read or changed here; it is captured by the callback and handed back untouched
     * so the caller can match the reply to its own context.
     */
    public static void load(String body, final Bundle extras, final PeriodCompleteFetchListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.rejectPeriod(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // Status is checked first: a HappyException from checkStatus skips parsing
                        // and goes straight to failureCall.
                        StatusChecker.checkStatus(response.code());
                        UserPeriodComplete userPeriodComplete = JsonResponseParser.parseUserPeriod(response.body());
                        listener.onCompleteFetched(userPeriodComplete, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // Transport errors are reported as a new ConnectionServiceException.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodCompleteFetchListener extends ErrorCallback {
        void onCompleteFetched(UserPeriodComplete response, Bundle extras, String data);
    }
}
