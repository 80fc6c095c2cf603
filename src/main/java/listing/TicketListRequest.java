/*
 * Posts a JSON body to the ticket service's comparative-groups call and delivers the users a
 * ticket can go to. The parsed users are wrapped in a LevelItemsResponse before they reach the
 * listener. Both status and network errors end in failureCall.
 */
package listing;

import api.TicketApi;
import app.model.LevelItemsResponse;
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
 * Loads the users a ticket can be sent to.
 */
public class TicketListRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onUsersLoaded(LevelItemsResponse users);
    }

    public static void execute(String body, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getComparativeGroups(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    // The parser returns the bare users, and the wrapper gives the listener the
                    // response type it declares.
                    listener.onUsersLoaded(new LevelItemsResponse(JsonResponseParser.parseUsers(body)));
                } catch (HappyException exception) {
                    // HappyException from either checkStatus or the parser is forwarded unchanged.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Network failures are reported only as a ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
