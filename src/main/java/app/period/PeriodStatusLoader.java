/*
 * Posts a JSON body to the period endpoint and hands onStatusLoaded a UserPeriodResponse parsed
 * from the reply, not a UserPeriodComplete, together with the caller's extras and the raw reply
 * string. As in the sibling loaders, a refused body, a status the check rejects, a parse error and
 * a transport error all go to failureCall.
 */
package app.period;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.BadRequestException;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.EvaluationApi;

import app.model.UserPeriodResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import app.http.ErrorCallback;
import app.http.StatusChecker;

import retrofit2.Call;
import retrofit2.Response;

public class PeriodStatusLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodStatusListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // BadRequestException is reported without a network call when this is false.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.period(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        StatusChecker.checkStatus(response.code());
                        // parseUserPeriodResponse is used here, so this listener must expect
                        // UserPeriodResponse; a HappyException from it skips onStatusLoaded.
                        UserPeriodResponse userPeriodResponse = JsonResponseParser.parseUserPeriodResponse(response.body());
                        listener.onStatusLoaded(userPeriodResponse, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // Transport errors arrive only as a new ConnectionServiceException.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodStatusListener extends ErrorCallback {
        void onStatusLoaded(UserPeriodResponse response, Bundle extras, String data);
    }
}
