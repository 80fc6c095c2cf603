package app.api;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.MainApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the server to delete the user's account; the reply's status goes back to the listener.
 */
public class RequestSender extends StatusChecker {

    /**
     * No failure method of its own. A rejected status, an unparsable reply and a failed connection
     * all reach failureCall.
     */
    public interface Listener extends ErrorCallback {
        void onDeleteAccountResponse(ApiResponse response);
    }

    /**
     * Enqueues and returns at once. Nothing here changes local state, so the caller acts on the
     * reply itself.
     */
    public static void send(String body, final Listener listener) {
        MainApi client = ApiClient.getClient().create(MainApi.class);
        Call<String> call = client.deleteAccount(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    listener.onDeleteAccountResponse(JsonResponseParser.parseStatusResponse(response.body()));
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
