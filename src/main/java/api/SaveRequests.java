/*
 * Posts a working-hours interval through WorkingHoursApi.addInterval and returns the resulting
 * WorkingHours. It does not use StatusChecker; a plain Retrofit callback tests isSuccessful
 * itself. Any status outside 200–299 ends in failureCall with a ConnectionServiceException, and
 * the body is not read. A successful reply is parsed with parseWorkingHoursState; a parse
 * HappyException and any transport failure also go to failureCall.
 */
package api;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.WorkingHours;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves a clock-in or clock-out and returns the working hours as they now stand.
 */
public class SaveRequests {
    public interface SaveCallback {
        void onWorkingHoursUpdated(WorkingHours workingHours);

        void failureCall(HappyException exception);
    }

    public static void send(String body, final SaveCallback callback) {
        WorkingHoursApi api = ApiClient.getClient().create(WorkingHoursApi.class);
        api.addInterval(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The return keeps onWorkingHoursUpdated from running after a failure has
                    // already been reported.
                    if (!response.isSuccessful()) {
                        callback.failureCall(new ConnectionServiceException());
                        return;
                    }
                    callback.onWorkingHoursUpdated(JsonResponseParser.parseWorkingHoursState(response.body()));
                } catch (HappyException e) {
                    callback.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures lose their Throwable and arrive as a new
                // ConnectionServiceException.
                callback.failureCall(new ConnectionServiceException());
            }
        });
    }
}
