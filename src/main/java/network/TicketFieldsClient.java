/*
 * Posts the JSON body to TicketApi's managed-filters endpoint and hands the parsed fields to
 * onFieldsLoaded, or any error to failureCall of the inherited ErrorCallback.
 */
package network;

import api.TicketApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.GenericFieldsResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the filter fields of the managed tickets of one type.
 */
public class TicketFieldsClient extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onFieldsLoaded(GenericFieldsResponse response);
    }

    public static void request(String body, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        // The call is only built here; nothing is sent until enqueue.
        Call<String> call = client.getManagedFilters(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // Runs before parsing, so an HTTP code it rejects skips both the parser and
                    // onFieldsLoaded; its HappyException reaches failureCall unchanged, like a
                    // parser one.
                    checkStatus(response.code());
                    GenericFieldsResponse result = JsonResponseParser.parseGenericFields(response.body());
                    listener.onFieldsLoaded(result);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped: every transport failure becomes a new
                // ConnectionServiceException, so the listener cannot tell one cause from another.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
