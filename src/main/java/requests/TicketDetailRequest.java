/*
 * Loads a managed ticket with TicketApi.getManagedTicket and reports through a Callback. A reply
 * has its HTTP code checked, then its body is parsed into a TicketResponse and passed with the raw
 * body to onTicketUpdatedWithLevel. Both kinds of error, a HappyException in the try block or a
 * request that fails, are sent to onLoadFailed rather than to failureCall.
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
 * Loads one managed ticket at its level; a failure is reported as a failed load.
 */
public class TicketDetailRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onTicketUpdatedWithLevel(TicketResponse ticket, String response);

        void onLoadFailed(HappyException e);
    }

    public static void execute(String body, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getManagedTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onTicketUpdatedWithLevel(JsonResponseParser.parseTicket(body), body);
                } catch (HappyException exception) {
                    listener.onLoadFailed(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // A failed request reaches the same onLoadFailed as a new
                // ConnectionServiceException, so the listener has one error path for both cases.
                listener.onLoadFailed(new ConnectionServiceException());
            }
        });
    }
}
