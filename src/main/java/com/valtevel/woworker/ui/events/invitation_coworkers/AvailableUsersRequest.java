/*
 * Posts the JSON body and, once the request completes in the background, reports to the caller's
 * callback either the parsed coworkers or a HappyException. StatusChecker supplies checkStatus,
 * which turns an error status into that exception.
 */
package com.valtevel.woworker.ui.events.invitation_coworkers;

import api.EventApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.beans.Coworker;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the coworkers that can be invited to an event of an area.
 */
public class AvailableUsersRequest extends StatusChecker {

    /**
     * On each send, the callback gets one of two calls: onUsersLoaded on success, or failureCall
     * from ErrorCallback.
     */
    public interface Callback extends ErrorCallback {
        void onUsersLoaded(ArrayList<Coworker> coworkers);
    }

    public static void send(String body, final Callback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        // The JSON string is wrapped as a request body by ApiClient.createJsonBody.
        Call<String> call = client.availableUsers(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ArrayList<Coworker> coworkers = JsonResponseParser.parseCoworkers(body);
                    listener.onUsersLoaded(coworkers);
                } catch (HappyException exception) {
                    // Any HappyException raised in the try, including a bad status from
                    // checkStatus, ends here, and onUsersLoaded is then skipped.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The cause of the transport failure is dropped; the callback always gets a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
