/*
 * Queries simpleEventInvitations through EventApi and returns the parsed list of ids. The reply
 * passes StatusChecker's checkStatus, its body is parsed with parseStringList, and the list goes
 * to onIdsReceived. A HappyException from the check or the parse and a transport failure both
 * reach failureCall, the latter as a new ConnectionServiceException.
 */
package app.api;

import api.EventApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the ids of the coworkers already invited to an event date (simple_event_invitations).
 * The status is checked before the reply is read.
 */
public class CoworkersPageRequest extends StatusChecker {

    public interface Listener extends ErrorCallback {
        /**
         * selectedIds is exactly what parseStringList returned; this class does no filtering or
         * deduplication.
         */
        void onIdsReceived(ArrayList<String> selectedIds);
    }

    public static void send(String body, final Listener listener) {
        EventApi client = ApiClient.getClient().create(EventApi.class);
        Call<String> call = client.simpleEventInvitations(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    listener.onIdsReceived(JsonResponseParser.parseStringList(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The original Throwable is discarded before the listener is told.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
