package tickets;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.TicketApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.TicketResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds the notes to a ticket and hands back the updated ticket with the raw reply, which the
 * caller caches.
 */
public class TicketLoader extends StatusChecker {

    public interface TicketListener extends ErrorCallback {
        /**
         * jsonBody is the same text that ticketResponse was parsed from.
         */
        void onTicketReceived(TicketResponse ticketResponse, String jsonBody);
    }

    public static void load(String body, final TicketListener listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.addMoreDataTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onTicketReceived(JsonResponseParser.parseTicket(body), body);
                } catch (HappyException exception) {
                    // On a HappyException onTicketReceived is not called.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Every transport failure becomes the same ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
