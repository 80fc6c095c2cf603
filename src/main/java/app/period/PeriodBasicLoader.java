/*
 * Posts a JSON body to the updateBlockQuestions endpoint and reports the parsed
 * UserPeriodComplete, with the caller's extras, to a PeriodBasicListener; PeriodBasicAltLoader
 * shares that listener type. The request is queued with enqueue, so results come later through the
 * callback rather than from load itself, except when the body is refused up front.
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

public class PeriodBasicLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodBasicListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.updateBlockQuestions(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        // checkStatus runs before parsing, so when it throws HappyException the
                        // body is never parsed and onBasicLoaded is not called; failureCall gets
                        // that exception instead.
                        StatusChecker.checkStatus(response.code());
                        UserPeriodComplete userPeriodComplete = JsonResponseParser.parseUserPeriod(response.body());
                        listener.onBasicLoaded(userPeriodComplete, extras);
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
     * Result callback for the two basic loaders; unlike the other listeners here it gets no raw
     * response string, only the parsed object and the extras.
     */
    public interface PeriodBasicListener extends ErrorCallback {
        void onBasicLoaded(UserPeriodComplete response, Bundle extras);
    }
}
