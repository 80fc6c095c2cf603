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

public class PeriodSummaryLoader extends MessageAdapter {
    public static void load(String periodId, final Bundle extras, final PeriodSummaryListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // If the check fails, BadRequestException is delivered at once and evaluatorEvaluations is
        // never called.
        if (ApiClient.shouldSkipParse(true, periodId)) {
            Call<String> call = evaluationApi.evaluatorEvaluations(ApiClient.createJsonBody(periodId));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // A failing status code stops things here, before parseProfileInfo sees
                        // the body.
                        MessageAdapter.checkStatusCode(response.code());
                        // The body is parsed as ApiResponse, a different type from the loaders
                        // that use parseUserPeriod.
                        ApiResponse userPeriodResponse = JsonResponseParser.parseProfileInfo(response.body());
                        listener.onSummaryLoaded(userPeriodResponse, extras, response.body());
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

    public interface PeriodSummaryListener extends ErrorCallback {
        void onSummaryLoaded(ApiResponse response, Bundle extras, String data);
    }
}
