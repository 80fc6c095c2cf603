/*
 * Requests a ticket through TicketApi.getTicket and, once the asynchronous call completes, gives
 * the Callback both the parsed TicketResponse and the raw reply text. The status is checked before
 * the body is read. A HappyException from that check or the parse goes to failureCall, and a
 * transport error becomes a ConnectionServiceException.
 */
package services;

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
 * Loads one of the user's own tickets by its guid; the reply body comes back so it can be cached.
 */
public class MessageAdapter extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onUserTicketLoaded(TicketResponse ticket, String response);
    }

    public static void execute(String body, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    // The text is passed on only after parseTicket succeeds, so a caller that
                    // caches it stores only replies that parsed.
                    listener.onUserTicketLoaded(JsonResponseParser.parseTicket(body), body);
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
