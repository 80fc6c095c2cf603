/*
 * Posts the form answers as JSON to the advanced-ticket endpoint, checks the HTTP status, parses
 * the reply into an ActionResult and passes it on together with its message. Errors from the
 * status check or the parse arrive as their own HappyException through failureCall; transport
 * failures arrive as a new ConnectionServiceException.
 */
package services;

import android.os.Bundle;
import api.TicketApi;
import app.model.ActionResult;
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
 * Creates a ticket from the answers of its form.
 */
public class SubmitFormCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onSubmitResult(ActionResult response, Bundle args, String message);
    }

    public static void execute(String body, final Callback listener) {
        final Bundle extras = new Bundle();
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.addAdvancedTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // This local body shadows the execute parameter of the same name; from here on
                    // it holds the reply text, not the request.
                    String body = response.body();
                    ActionResult result = JsonResponseParser.parseActionResult(body);
                    // getMsg is called on the parsed result, so on success parseActionResult has
                    // to return a non-null ActionResult.
                    listener.onSubmitResult(result, extras, result.getMsg());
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
