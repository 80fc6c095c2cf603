/*
 * Posts a JSON body to the saveEvaluatorNotes endpoint and reports the reply as a
 * UserPeriodComplete, plus the caller's extras and the raw reply string, to onDetailLoaded. The
 * call is enqueued, so success or failure comes back later through the callback; only a body
 * refused by the up-front check fails during load itself.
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

public class PeriodDetailLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodDetailListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // Gate before any network work: false means BadRequestException and no call.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.saveEvaluatorNotes(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // If checkStatus throws, neither parsing nor onDetailLoaded runs; the
                        // HappyException is passed to failureCall.
                        StatusChecker.checkStatus(response.code());
                        UserPeriodComplete userPeriodComplete = JsonResponseParser.parseUserPeriod(response.body());
                        listener.onDetailLoaded(userPeriodComplete, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // Any transport error is reported as a new ConnectionServiceException.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodDetailListener extends ErrorCallback {
        void onDetailLoaded(UserPeriodComplete response, Bundle extras, String data);
    }
}
