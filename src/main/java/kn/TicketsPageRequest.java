/*
 * Posts an action on managed tickets to the ticket service and delivers the changed ticket the
 * server returns. The call is enqueued, so the result arrives later through the callback. It comes
 * with the caller's extras and the raw reply text.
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
 * Runs an action on a page of tickets; the reply is the changed ticket.
 */
public class TicketsPageRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onTicketActionResponse(TicketResponse response, Bundle data, String resultType);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        // The body must already be the JSON the action call expects; createJsonBody only wraps it
        // for sending.
        Call<String> call = client.performManagedTicketAction(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    // The reply is parsed as a single ticket, and its raw text is passed as
                    // resultType so the caller can keep the exact reply.
                    listener.onTicketActionResponse(JsonResponseParser.parseTicket(body), extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Transport failures become a ConnectionServiceException and the throwable is
                // dropped.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
