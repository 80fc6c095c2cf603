/*
 * Posts the given JSON to the digital signature initialization endpoint and sorts the reply into
 * three outcomes. After the HTTP status check the reply is parsed as a status response; an ok
 * status is copied into a new RequestResponse for onRequestSuccess, a failed one is passed as it
 * is to onRequestError, and check, parse or connection errors go to failureCall.
 */
package signatures;

import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.DigitalSignApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import model.RequestResponse;
import model.TypeTicketResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Starts the digital signature of the user (sets up its signing credentials).
 */
public class SignaturesService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onRequestSuccess(RequestResponse response);

        void onRequestError(ApiResponse response);
    }
    public static void request(String body, final Callback listener) {
        DigitalSignApi client = ApiClient.getClient().create(DigitalSignApi.class);
        Call<String> call = client.digitalSignInitialization(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    ApiResponse status = JsonResponseParser.parseStatusResponse(response.body());
                    // A reply with a failed status goes to onRequestError, not failureCall.
                    if (status.isStatusOk()) {
                        // Only the status and the message are copied over, so any other field of
                        // the parsed ApiResponse does not reach onRequestSuccess.
                        RequestResponse result = new RequestResponse();
                        result.setStatus(status.getStatus());
                        result.setMsg(status.getMsg());
                        listener.onRequestSuccess(result);
                    } else {
                        listener.onRequestError(status);
                    }
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is not passed on; the listener only sees a
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
