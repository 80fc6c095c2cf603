/*
 * Requests a ticket through TicketApi.getTicket and, once the enqueued call completes, parses it
 * into a TicketResponse and reports it through one of two Callback methods. The args bundle only
 * picks the method: null means a first load (onItemLoaded), and any bundle means an update
 * (onItemUpdated); its contents are not read. A failing status or parse raises a HappyException
 * that goes to failureCall, and a transport error becomes a ConnectionServiceException.
 */
package services;

import android.os.Bundle;
import api.TicketApi;
import app.data.ApiResponse;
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
 * Loads one ticket. With args the reply is an update of a ticket already shown.
 */
public class HttpClient extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onItemLoaded(TicketResponse response);

        void onItemUpdated(TicketResponse response);

        void onStatusLoaded(ApiResponse response);
    }

    public static void execute(String body, final Bundle args, final Callback listener) {
        final Bundle extras = new Bundle();
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getTicket(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    TicketResponse result = JsonResponseParser.parseTicket(body);
                    // For example, execute(body, null, cb) ends in onItemLoaded, while
                    // execute(body, new Bundle(), cb) ends in onItemUpdated, even though that
                    // bundle is empty.
                    if (args == null) {
                        listener.onItemLoaded(result);
                    } else {
                        listener.onItemUpdated(result);
                    }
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
