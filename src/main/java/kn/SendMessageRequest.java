/*
 * Sends a JSON body to the managed-ticket call of the ticket service and delivers the parsed
 * ticket to the callback with the caller's extras. The request is enqueued, so execute returns
 * before any reply arrives. Status errors and transport failures both end in failureCall.
 */
package kn;

import android.os.Bundle;
import api.TicketApi;
import app.model.TicketResponse;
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
 * Loads one ticket; the caller's extras come back with it.
 */
public class SendMessageRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onTicketLoaded(TicketResponse response, Bundle data);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getManagedTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // A code rejected here throws HappyException before the body is read, which
                    // skips parsing and routes the error to failureCall.
                    checkStatus(response.code());
                    String body = response.body();
                    // Unlike the other ticket requests, the raw body is not handed back, so the
                    // caller cannot cache it.
                    listener.onTicketLoaded(JsonResponseParser.parseTicket(body), extras);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Network failures lose their cause and become a ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
