/*
 * Posts a JSON body to the ticket API's managed-tickets call asynchronously. Once the status check
 * passes, the callback gets the parsed page, the caller's extras and the raw body string. Failures
 * go to failureCall.
 */
package kn;

import android.os.Bundle;
import api.TicketApi;
import app.model.TicketsPage;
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
 * Loads one page of the managed tickets of a category with the filter answers; the reply body comes back with the caller's extras so it can be cached.
 */
public class CreateTicketRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onManagedTicketsLoaded(TicketsPage pages, Bundle data, String resultType);
    }

    /**
     * extras is not read here; it is returned untouched alongside the page.
     */
    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getManagedTickets(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // Checking the status first keeps an error reply away from the parser.
                    checkStatus(response.code());
                    String body = response.body();
                    // The third argument is the raw reply body, even though the callback names it
                    // resultType. The same body is passed both parsed and unparsed.
                    listener.onManagedTicketsLoaded(JsonResponseParser.parseTicketsPage(body), extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A transport failure reaches the listener as a new ConnectionServiceException,
                // without the throwable or the extras.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
