/*
 * Posts a body to the digital-sign status endpoint and turns the reply into a RequestResponse that
 * holds only the server's status and message. After the status check, the reply is parsed as a
 * status response, and those two values are copied into a fresh RequestResponse for
 * onRequestSuccess. Every failure, whether a HappyException or a transport error, goes to
 * onLoadError, not to the failureCall inherited from ErrorCallback.
 */
package tickets;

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
 * Checks the state of a signature after the user returns from signing it.
 */
public class FilteredTicketsService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onRequestSuccess(RequestResponse response);

        void onLoadError(HappyException exception);
    }
    public static void request(String body, final Callback listener) {
        DigitalSignApi client = ApiClient.getClient().create(DigitalSignApi.class);
        Call<String> call = client.checkSignStatus(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    ApiResponse status = JsonResponseParser.parseStatusResponse(response.body());
                    // Only status and msg are copied; any other field of the reply is dropped.
                    RequestResponse result = new RequestResponse();
                    result.setStatus(status.getStatus());
                    result.setMsg(status.getMsg());
                    listener.onRequestSuccess(result);
                } catch (HappyException exception) {
                    listener.onLoadError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable itself is not passed on.
                listener.onLoadError(new ConnectionServiceException());
            }
        });
    }
}
