/*
 * Requests the comparative groups through TicketApi.getComparativeGroups and hands an
 * OptionsHolder plus the raw reply to a Callback once the enqueued call completes. The status is
 * checked first, then the body is parsed. A HappyException from either step goes to failureCall,
 * and a transport error becomes a ConnectionServiceException.
 */
package services;

import api.TicketApi;
import app.model.OptionsHolder;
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
 * Loads the groups a vacation request can be compared with; the reply body comes back so it can be cached.
 */
public class ComparativesService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onComparativeGroupsLoaded(OptionsHolder holder, String token);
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
                    // The raw body is passed as the token argument next to the parsed holder.
                    // Parsing runs first, so a body that fails to parse is never handed on.
                    listener.onComparativeGroupsLoaded(JsonResponseParser.parseOptions(body), body);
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
