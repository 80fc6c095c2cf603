/*
 * Requests a category's field configuration through TicketApi.getCategoryConfig and hands the
 * parsed GenericFieldsResponse to a Callback when the asynchronous call completes. The HTTP status
 * is checked first, so a rejected reply is never parsed. A HappyException from the check or the
 * parse goes to failureCall, and a transport failure arrives there as a new
 * ConnectionServiceException.
 */
package services;

import android.os.Bundle;
import api.TicketApi;
import app.model.GenericFieldsResponse;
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
 * Loads the form fields of a ticket category.
 */
public class LoadDetailCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onDetailLoaded(GenericFieldsResponse response);
    }

    /**
     * Returns right away; onDetailLoaded or failureCall runs later, when the call completes.
     */
    public static void execute(String body, final Callback listener) {
        final Bundle extras = new Bundle();
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getCategoryConfig(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    GenericFieldsResponse result = JsonResponseParser.parseGenericFields(body);
                    // Only the parsed fields reach the listener; the raw reply text is not handed
                    // on.
                    listener.onDetailLoaded(result);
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
