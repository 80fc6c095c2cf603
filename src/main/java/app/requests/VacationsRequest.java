/*
 * Posts the body to TicketApi.getCalendar using the project's RequestCallback. In onSuccess the
 * inherited checkStatus looks at the HTTP code, then the body is parsed into a VacationsResponse.
 * onVacationsLoaded receives it with the caller's bundle and the raw text. A HappyException, or an
 * onError call, goes to failureCall.
 */
package app.requests;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.TicketApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.VacationsResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the user's vacation calendar of a year; the parsed days, the extras (the cache key parts and the cached text) and the raw reply go back.
 */
public class VacationsRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onVacationsLoaded(VacationsResponse response, Bundle data, String rawResult);
    }

    public static void execute(String body, final Bundle data, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<String> call = client.getCalendar(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // If checkStatus throws a HappyException, that happens before the body is
                    // read, so neither the parser nor onVacationsLoaded sees that reply.
                    checkStatus(response.code());
                    String raw = response.body();
                    // The raw text is passed on only after it has parsed, so a caller caching it
                    // keeps only text that parses.
                    listener.onVacationsLoaded(JsonResponseParser.parseVacations(raw), data, raw);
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
