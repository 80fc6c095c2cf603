/*
 * Sends a JSON body to the sendPeriod endpoint and hands onRefreshed the reply parsed as
 * UserPeriodComplete, the caller's extras unchanged and the raw reply string. Control runs from
 * the body check to enqueue, then in the callback through the status check, parsing and delivery;
 * a HappyException on those steps, a transport error or a refused body each end in failureCall.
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

public class PeriodRefreshLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodRefreshListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // False here fails the load at once with BadRequestException; nothing is sent.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.sendPeriod(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        StatusChecker.checkStatus(response.code());
                        UserPeriodComplete userPeriodComplete = JsonResponseParser.parseUserPeriod(response.body());
                        // data is the same reply text that was just parsed.
                        listener.onRefreshed(userPeriodComplete, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // The throwable given to onError is replaced by a new
                    // ConnectionServiceException.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodRefreshListener extends ErrorCallback {
        void onRefreshed(UserPeriodComplete response, Bundle extras, String data);
    }
}
