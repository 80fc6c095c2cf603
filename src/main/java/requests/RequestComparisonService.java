/*
 * Posts to TicketApi.getComparative, checks the HTTP code, and parses the body with
 * parseCompareData. On success, the callback gets the parsed data, the same Bundle passed to
 * execute, and the raw body. Every failure, including a transport error, goes to onRequestError
 * rather than to the failureCall inherited from ErrorCallback.
 */
package requests;

import android.os.Bundle;
import api.TicketApi;
import app.model.CompareData;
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
 * Loads the comparison of a request for one action; errors go to onRequestError.
 */
public class RequestComparisonService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * The token argument receives the raw reply body that parseCompareData read, not a
         * separate value.
         */
        void onRequestLoaded(CompareData data, Bundle bundle, String token);

        void onRequestError(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getComparative(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    String body = response.body();
                    listener.onRequestLoaded(JsonResponseParser.parseCompareData(body), extras, body);
                } catch (HappyException exception) {
                    // A refused status and a parse failure both arrive here with their own
                    // HappyException.
                    listener.onRequestError(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Connection errors share onRequestError with refused replies.
                listener.onRequestError(new ConnectionServiceException());
            }
        });
    }
}
