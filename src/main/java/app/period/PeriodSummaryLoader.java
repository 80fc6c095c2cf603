/*
 * Posts a JSON body to the evaluatorEvaluations endpoint and delivers the reply, parsed as
 * ProfileInfo, together with the caller's extras and the raw reply text, to onSummaryLoaded. Flow
 * runs from the body check to an enqueued call, then in the callback through the status check and
 * parsing to the listener; any HappyException on that path, a transport error or a refused body
 * ends in failureCall instead.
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

public class PeriodSummaryLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodSummaryListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // When false, BadRequestException is delivered synchronously and nothing is sent.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.evaluatorEvaluations(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // Checked before parsing, so a rejected status never reaches
                        // parseProfileInfo.
                        StatusChecker.checkStatus(response.code());
                        // The body is parsed as ProfileInfo, a different type from the loaders
                        // that use parseUserPeriod.
                        ProfileInfo profileInfo = JsonResponseParser.parseProfileInfo(response.body());
                        listener.onSummaryLoaded(profileInfo, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // A new ConnectionServiceException replaces the throwable given to onError.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodSummaryListener extends ErrorCallback {
        void onSummaryLoaded(ProfileInfo response, Bundle extras, String data);
    }
}
