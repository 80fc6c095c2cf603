/*
 * Sends one JSON body to ChatApi.chatConfig and reports the outcome to a Listener, asynchronously
 * through Retrofit's enqueue. On a reply, the inherited checkStatus and the status parser must
 * both pass before successCall runs. A HappyException from either goes to failureCall instead. A
 * transport failure is turned into a ConnectionServiceException, so the listener hears of every
 * outcome through one error type.
 */
package app.api;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ChatApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Saves whether private chat messages are switched off for the user.
 */
public class TextRequests extends StatusChecker {

    public interface Listener extends ErrorCallback {
        void successCall();
    }

    public static void send(String body, final Listener listener) {
        ChatApi client = ApiClient.getClient().create(ChatApi.class);
        Call<String> call = client.chatConfig(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.successCall();
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is dropped, so the listener cannot tell a timeout from any other
                // transport failure.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
