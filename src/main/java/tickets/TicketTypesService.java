/*
 * Posts a body to the digital-sign list endpoint and delivers the reply to onSignsLoaded as a
 * TypeTicketResponse. After the status check, the same body is read twice: once as a status
 * response and once by Gson into TypeTicketResponse. The status and message from the first reading
 * then overwrite those from Gson. A HappyException or a transport failure goes to failureCall.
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
 * Loads the signature requests of the user.
 */
public class TicketTypesService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onSignsLoaded(TypeTicketResponse response);
    }
    public static void request(String body, final Callback listener) {
        DigitalSignApi client = ApiClient.getClient().create(DigitalSignApi.class);
        Call<String> call = client.getSigns(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The status is read as for any reply; the signature list is mapped from the
                    // same body.
                    ApiResponse status = JsonResponseParser.parseStatusResponse(response.body());
                    // Gson fills fields by their JSON names, so renaming a field of
                    // TypeTicketResponse without a mapping silently leaves it unset.
                    TypeTicketResponse result = new Gson().fromJson(response.body(), TypeTicketResponse.class);
                    // Status and message come from parseStatusResponse rather than from Gson's
                    // mapping, so both readings agree on them.
                    result.setStatus(status.getStatus());
                    result.setMsg(status.getMsg());
                    listener.onSignsLoaded(result);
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
