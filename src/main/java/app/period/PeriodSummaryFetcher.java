/*
 * Posts a JSON body to the userEvaluations endpoint and hands onSummaryFetched a ProfileInfo
 * parsed from the reply, the caller's extras and the raw reply text. The request is queued, so the
 * result or an error arrives later through the callback; the one synchronous outcome is a
 * BadRequestException when the body check fails.
 */
package app.period;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.BadRequestException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.EvaluationApi;

import app.model.ProfileInfo;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import app.http.ErrorCallback;
import app.http.StatusChecker;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodSummaryFetcher extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodSummaryFetchListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // False here means no request is created and failureCall gets BadRequestException right
        // away.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.userEvaluations(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // A HappyException here skips parsing and onSummaryFetched and goes to
                        // failureCall.
                        StatusChecker.checkStatus(response.code());
                        // This parses the same ProfileInfo type as PeriodSummaryLoader, but from
                        // the userEvaluations endpoint.
                        ProfileInfo profileInfo = JsonResponseParser.parseProfileInfo(response.body());
                        listener.onSummaryFetched(profileInfo, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // Whatever the throwable was, the listener sees a new
                    // ConnectionServiceException.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    /**
     * data is the same string that was parsed into response.
     */
    public interface PeriodSummaryFetchListener extends ErrorCallback {
        void onSummaryFetched(ProfileInfo response, Bundle extras, String data);
    }
}
