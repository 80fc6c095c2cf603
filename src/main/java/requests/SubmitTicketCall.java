/*
 * Posts a message to a ticket via TicketApi.addMessage and returns the server's reply text to a
 * Callback. On a reply the HTTP code goes through the inherited checkStatus, then parseMessage
 * pulls a single string out of the body for onMessageReceived. A HappyException from the check or
 * the parse, or a request that fails, ends in failureCall.
 */
package requests;

import android.os.Bundle;
import api.TicketApi;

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
 * Adds a text message to a ticket and hands back the server's message.
 */
public class SubmitTicketCall extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onMessageReceived(String message);
    }

    public static void execute(String body, final Callback listener) {
        final Bundle extras = new Bundle();
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.addMessage(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    // Only the message string reaches the listener; the rest of the body is not
                    // handed on.
                    String message = JsonResponseParser.parseMessage(body);
                    listener.onMessageReceived(message);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Network failures collapse into one ConnectionServiceException, and the
                // throwable's detail is lost.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
