/*
 * Posts the slot removal through WorkingHoursApi.removeTimeslot and passes the WorkingHoursConfig
 * parsed from the reply to a Callback when the asynchronous call completes. A plain Retrofit
 * callback is used, so there is no status check. A HappyException from parsing, or a
 * ConnectionServiceException made for a transport failure, goes to failureCall.
 */
package services;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.WorkingHoursApi;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Removes a slot from the weekly schedule and returns the schedule as it now stands.
 */
public class DeleteTimeslotService {
    public interface Callback {
        void onConfigUpdated(WorkingHoursConfig config);

        void failureCall(HappyException exception);
    }

    public static void execute(String params, final Callback callback) {
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.removeTimeslot(ApiClient.createJsonBody(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A non-2xx reply gets here with a null body(), which the parser receives as
                    // it is.
                    callback.onConfigUpdated(JsonResponseParser.parseWorkingHoursConfig(response.body()));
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
