/*
 * Posts a ticket action body to TicketApi.performTicketAction and returns the parsed
 * TicketResponse together with the caller's extras and the raw reply. checkStatus runs before the
 * body is read. A HappyException from that check or from parseTicket, and any transport failure,
 * all go to failureCall from ErrorCallback, so onTicketActionDone is called only with a parsed
 * ticket.
 */
package requests;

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
 * Runs an action on the user's own tickets; the reply is the ticket, with the caller's extras and its body so it can be cached.
 */
public class LevelSelectionListener extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * data is the Bundle given to execute, unchanged; string is the raw body that parseTicket
         * read.
         */
        void onTicketActionDone(TicketResponse ticket, Bundle data, String string);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.performTicketAction(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // Reading the body once keeps the cached text and the parsed ticket in step.
                    String body = response.body();
                    listener.onTicketActionDone(JsonResponseParser.parseTicket(body), extras, body);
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
