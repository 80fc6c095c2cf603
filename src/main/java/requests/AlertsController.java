/*
 * Fetches the extra form configuration for a ticket category and parses it into generic fields.
 * The result goes to the caller along with the action and openForm flag it passed in. A
 * HappyException from the status check or the parser goes to failureCall, and so does a transport
 * failure, as a ConnectionServiceException.
 */
package requests;

import api.TicketApi;
import app.model.GenericFieldsResponse;
import com.valtevel.woworker.beans.ActionTicket;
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
 * Loads the form fields of an action of a ticket; the action and its open-form flag come back
 * with them.
 */
public class AlertsController extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onActionResult(GenericFieldsResponse genericFieldsResponse, ActionTicket action, boolean openForm);
    }

    /**
     * action and openForm are not part of the request body. They travel only in this closure and
     * come back unchanged with the reply.
     */
    public static void execute(String body, final ActionTicket action, final boolean openForm, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getCategoryMoreConfig(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // checkStatus runs before the body is read, so a failing HTTP code never
                    // reaches parseGenericFields.
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onActionResult(JsonResponseParser.parseGenericFields(body), action, openForm);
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
