/*
 * Posts the invitation body to addEventInvitation through EventApi. The reply's status is checked,
 * then the body is parsed with parseStatusResponse, and the resulting ApiResponse goes to
 * onRequestFinished. The listener needs both onRequestError and failureCall, since each receives a
 * different kind of failure.
 */
package app.api;

import api.EventApi;
import app.data.ApiResponse;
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
 * Invites the chosen coworkers to an event date (add_event_invitation); the reply goes to the
 * callback. An error reply goes to onRequestError, a call that could not be made to failureCall.
 */
public class CoworkersRequest extends StatusChecker {

    public interface Listener extends ErrorCallback {
        void onRequestFinished(ApiResponse body);

        /**
         * Receives the HappyException thrown by checkStatus or parseStatusResponse;
         * onRequestFinished is then skipped.
         */
        void onRequestError(HappyException error);
    }

    public static void send(String body, final Listener listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.addEventInvitation(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    listener.onRequestFinished(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException exception) {
                    listener.onRequestError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The transport Throwable is not passed on; the listener only gets a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
