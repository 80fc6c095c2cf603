/*
 * Posts a JSON body to the updateBlockResponses endpoint and hands the parsed UserPeriodComplete,
 * with the caller's extras, to a PeriodBasicLoader.PeriodBasicListener. Every outcome goes through
 * that one listener: a result through onBasicLoaded, or an exception through failureCall.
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

import app.http.StatusChecker;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodBasicAltLoader extends StatusChecker {
    /**
     * Reuses PeriodBasicLoader's listener type, so one listener can take results from both loaders
     * and cannot tell from the callback which endpoint answered.
     */
    public static void load(String body, final Bundle extras, final PeriodBasicLoader.PeriodBasicListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // When this check returns false, no request is made and failureCall runs at once on the
        // calling thread with a BadRequestException.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.updateBlockResponses(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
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
}
