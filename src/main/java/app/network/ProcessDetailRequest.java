/*
 * Posts a body to the set-process-user call and reports the parsed status with the caller's
 * extras. onSuccess passes the HTTP code to checkStatus first and then parses the body with
 * parseStatusResponse; a HappyException from either goes to failureCall and skips the success
 * callback. onError reports a ConnectionServiceException and drops the throwable.
 */
package app.network;

import android.os.Bundle;
import api.ProcessApi;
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
 * Joins the user to a process; the caller's extras come back with the reply.
 */
public class ProcessDetailRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onProcessDetailResponse(ApiResponse response, Bundle extras);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        ProcessApi client = ApiClient.getClient().create(ProcessApi.class);
        Call<String> call = client.setProcessUser(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // If checkStatus throws, the body is never read or parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // extras is the same Bundle given to execute, returned unchanged; the raw
                    // reply text is not passed on.
                    listener.onProcessDetailResponse(JsonResponseParser.parseStatusResponse(body), extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
