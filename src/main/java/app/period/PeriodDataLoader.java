/*
 * Posts a JSON body to the reviewerEvaluations endpoint and hands the listener a
 * ReviewerPeriodList parsed from the reply, rather than a UserPeriodComplete, along with the
 * caller's extras and the raw reply. Errors from the body check, the status check, parsing or
 * transport all reach failureCall.
 */
package app.period;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.BadRequestException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.EvaluationApi;

import app.model.ReviewerPeriodList;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import app.http.ErrorCallback;
import app.http.StatusChecker;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodDataLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodDataListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // A false check means no request is made; BadRequestException is reported at once.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.reviewerEvaluations(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        StatusChecker.checkStatus(response.code());
                        // Reached only when checkStatus did not throw; if parseReviewerPeriodList
                        // throws HappyException, onDataLoaded is skipped.
                        ReviewerPeriodList reviewerPeriodList = JsonResponseParser.parseReviewerPeriodList(response.body());
                        listener.onDataLoaded(reviewerPeriodList, extras, response.body());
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

    /**
     * Listener for reviewer lists; data carries the same raw JSON that was parsed into response.
     */
    public interface PeriodDataListener extends ErrorCallback {
        void onDataLoaded(ReviewerPeriodList response, Bundle extras, String data);
    }
}
