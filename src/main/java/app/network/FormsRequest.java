/*
 * Posts a body to the processes call and hands the parsed form data, the caller's extras and the
 * raw reply text to onFormsResponse. onSuccess runs checkStatus on the HTTP code before reading
 * the body, so if it throws, parsing is skipped; its HappyException, like one from parseFormData,
 * goes to failureCall.
 */
package app.network;

import android.os.Bundle;
import api.ProcessApi;
import app.model.FormData;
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
 * Loads the processes of the user; the reply body comes back with the caller's extras so it can be cached.
 */
public class FormsRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onFormsResponse(FormData formsResponse, Bundle data, String text);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        ProcessApi client = ApiClient.getClient().create(ProcessApi.class);
        Call<String> call = client.processes(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    // extras comes back unchanged, the same Bundle object that was passed to
                    // execute, beside the body string that was parsed.
                    listener.onFormsResponse(JsonResponseParser.parseFormData(body), extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is not forwarded; the listener sees only a
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
