package app.period;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.BadRequestException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.EvaluationApi;

import model.ApiResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import common.ErrorCallback;
import common.MessageAdapter;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodSummaryFetcher extends MessageAdapter {
    public static void load(String periodId, final Bundle extras, final PeriodSummaryFetchListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // If the check fails, failureCall gets BadRequestException at once and userEvaluations is
        // never enqueued.
        if (ApiClient.shouldSkipParse(true, periodId)) {
            Call<String> call = evaluationApi.userEvaluations(ApiClient.createJsonBody(periodId));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // The status code is checked before parseProfileInfo reads the body.
                        MessageAdapter.checkStatusCode(response.code());
                        // This parses the same ApiResponse type as PeriodSummaryLoader, but from
                        // the userEvaluations endpoint.
                        ApiResponse userPeriodResponse = JsonResponseParser.parseProfileInfo(response.body());
                        listener.onSummaryFetched(userPeriodResponse, extras, response.body());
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

    public interface PeriodSummaryFetchListener extends ErrorCallback {
        void onSummaryFetched(ApiResponse response, Bundle extras, String data);
    }
}
