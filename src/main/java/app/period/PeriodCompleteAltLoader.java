/*
 * Posts a JSON body to the finishPeriod endpoint, then checks the status code, parses the reply
 * into UserPeriodComplete and gives the listener the parsed object, the caller's extras and the
 * raw reply string. A refused body, a HappyException from the status check or parsing, and a
 * transport error each end in failureCall instead of a result.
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

public class PeriodCompleteAltLoader extends StatusChecker {
    public static void load(String body, final Bundle extras, final PeriodCompleteAltListener listener) {
        EvaluationApi evaluationApi = ApiClient.getClient().create(EvaluationApi.class);

        // A false result here means no call is built; BadRequestException is delivered
        // synchronously.
        if (ApiClient.shouldSkipParse(true, body)) {
            Call<String> call = evaluationApi.finishPeriod(ApiClient.createJsonBody(body));
            call.enqueue(new RequestCallback() {
                @Override
                public void onSuccess(Call<String> call, Response<String> response) {
                    try {
                        StatusChecker.checkStatus(response.code());
                        UserPeriodComplete userPeriodComplete = JsonResponseParser.parseUserPeriod(response.body());
                        // response.body() is read twice, once for parsing and once as the data
                        // argument, so the listener receives the raw JSON alongside the parsed
                        // object.
                        listener.onCompleteAltLoaded(userPeriodComplete, extras, response.body());
                    } catch (HappyException e) {
                        listener.failureCall(e);
                    }
                }

                @Override
                public void onError(Call<String> call, Throwable throwable) {
                    // The throwable is not passed on; for transport errors failureCall only sees a
                    // new ConnectionServiceException.
                    listener.failureCall(new ConnectionServiceException());
                }
            });
        } else {
            listener.failureCall(new BadRequestException());
        }
    }

    public interface PeriodCompleteAltListener extends ErrorCallback {
        void onCompleteAltLoaded(UserPeriodComplete response, Bundle extras, String data);
    }
}
