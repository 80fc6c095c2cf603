/*
 * Posts a working-hours incidence through WorkingHoursApi.addInterval and reports the parsed
 * status reply. The status is checked first; if it passes, the body is parsed with
 * parseStatusResponse and passed to successCall. A HappyException from either step, and any
 * transport failure turned into a ConnectionServiceException, both go to failureCall. SaveRequests
 * uses the same endpoint but parses the reply as a working-hours state.
 */
package app.api;

import api.WorkingHoursApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends an incidence (an interval of a day with its action) of the working hours.
 */
public class ApiCaller extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void successCall(ApiResponse response);
    }

    public static void call(String body, final Callback listener) {
        WorkingHoursApi client = ApiClient.getClient().create(WorkingHoursApi.class);
        Call<String> call = client.addInterval(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // Checking first means the body of an error reply is never handed to the
                    // parser.
                    checkStatus(response.code());
                    listener.successCall(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is dropped, so every transport failure looks the same to the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
