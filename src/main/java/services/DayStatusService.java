/*
 * Posts the request to WorkingHoursApi.getWeekday and passes the parsed WorkingHoursConfig, with
 * the caller's bundle, to a Callback once the asynchronous call completes. A plain Retrofit
 * callback is used without a status check, so onResponse runs for any HTTP reply. A HappyException
 * from parsing, or a ConnectionServiceException for a transport failure, goes to failureCall.
 */
package services;

import android.os.Bundle;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.WorkingHoursApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Switches a weekday of the schedule on or off and returns the schedule with the caller's data.
 */
public class DayStatusService {
    public interface Callback {
        void onDayUpdated(WorkingHoursConfig config, Bundle data);

        void failureCall(HappyException exception);
    }

    public static void execute(String params, final Bundle data, final Callback callback) {
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.getWeekday(ApiClient.createJsonBody(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // For a non-2xx reply Retrofit's body() is null, so the parser decides what
                    // such a reply turns into.
                    callback.onDayUpdated(JsonResponseParser.parseWorkingHoursConfig(response.body()), data);
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
