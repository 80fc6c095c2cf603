/*
 * Posts a JSON body to the preview endpoint and returns to onNameLoaded a single string taken from
 * the reply by JsonResponseParser.parseNestedString. Unlike the other period loaders it takes no
 * extras Bundle and passes no raw body, so the listener gets only that string or a failure.
 */
package app.period;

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

public class PeriodNameLoader extends StatusChecker {
    /**
     * No Bundle is captured, so a caller that needs context must keep it in the listener itself.
     */
    public static void load(String body, final PeriodNameListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.preview(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        StatusChecker.checkStatus(response.code());
                        // Runs only after checkStatus succeeds; a HappyException from parsing goes
                        // to failureCall and onNameLoaded is not called.
                        String name = JsonResponseParser.parseNestedString(response.body());
                        listener.onNameLoaded(name);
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

    public interface PeriodNameListener extends ErrorCallback {
        void onNameLoaded(String response);
    }
}
