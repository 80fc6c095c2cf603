/*
 * Posts the given JSON text to the working hours reset endpoint and passes the reply, parsed as a
 * WorkingHoursConfig, to the Callback. The call is asynchronous: execute returns right away, and
 * Retrofit later runs onResponse or onFailure, which lead to onConfigLoaded or failureCall.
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
 * Loads the weekly working hours schedule as the server keeps it.
 */
public class ResetScheduleService {
    public interface Callback {
        void onConfigLoaded(WorkingHoursConfig config);

        void failureCall(HappyException exception);
    }

    public static void execute(String params, final Callback callback) {
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.resetTimeslots(ApiClient.createJsonBody(params)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Retrofit calls onResponse for any HTTP reply; no status code is checked
                    // here, so the body goes straight to the parser, and a HappyException from
                    // parsing is routed to failureCall.
                    callback.onConfigLoaded(JsonResponseParser.parseWorkingHoursConfig(response.body()));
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
