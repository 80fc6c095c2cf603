package network;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.AwardsApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Redeems a catalogue product (converts the user's coins into it); the reply's status goes back
 * to the callback.
 */
public class ApiClient extends StatusChecker {

    /**
     * Failures come through failureCall: a status rejected by checkStatus as its exception, a
     * transport error as a ConnectionServiceException.
     */
    public interface Callback extends ErrorCallback {
        void onSuccess(ApiResponse response);
    }

    /**
     * body is the JSON request text; the call is queued, so send returns before the listener hears
     * back.
     */
    public static void send(String body, final Callback listener) {
        AwardsApi client = app.network.ApiClient.getClient().create(AwardsApi.class);
        Call<String> call = client.performConversion(app.network.ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    listener.onSuccess(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException exception) {
                    // The listener then gets no onSuccess for this call.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped, so every transport failure looks the same to the
                // listener.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
