/*
 * Requests an invitation page through EventApi.eventInvitations and passes the parsed
 * InvitationResponse to successCall when the enqueued call completes. Its Callback does not extend
 * ErrorCallback, so failures go to errorCall instead. errorCall gets the HappyException from the
 * status check or the parse, or a ConnectionServiceException when the request fails in transport.
 */
package services;

import api.EventApi;
import app.http.StatusChecker;
import app.model.InvitationResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a page of an event date's invitations (event_invitations) with their total count. The
 * status is checked before the reply is read.
 */
public class MediaFolderResolver extends StatusChecker {

    public interface Callback {
        void successCall(InvitationResponse response);

        void errorCall(HappyException exception);
    }

    public static void execute(String body, final Callback listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.eventInvitations(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The body is parsed by parseConfigInfo, and its result is the
                    // InvitationResponse handed to successCall.
                    listener.successCall(JsonResponseParser.parseConfigInfo(response.body()));
                } catch (HappyException exception) {
                    listener.errorCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.errorCall(new ConnectionServiceException());
            }
        });
    }
}
