/*
 * Posts a JSON body to TicketApi.addManagedMessage and hands the parsed TicketResponse, together
 * with the raw reply text, to the callback. checkStatus and parseTicket can each throw
 * HappyException, and both end in failureCall. A transport failure also ends in failureCall, as a
 * new ConnectionServiceException, so the exception type is the only way to tell the two cases
 * apart.
 */
package requests;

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
 * Adds a message to a managed ticket; the reply is the ticket at its level, with its body so it can be cached.
 */
public class FilteredListRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * response is the exact string that parseTicket read, handed over unchanged.
         */
        void onManagedMessageAdded(TicketResponse ticket, String response);
    }

    public static void execute(String body, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.addManagedMessage(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The body is read once into a local, so the parser and the callback both get
                    // the same string.
                    String body = response.body();
                    listener.onManagedMessageAdded(JsonResponseParser.parseTicket(body), body);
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
