/*
 * Posts the body to the labour calendar endpoint asynchronously and answers through
 * VacationsRequest.Callback: on success the parsed vacations, the caller's bundle unchanged and
 * the raw body; on an error status or a parse failure the HappyException; on a transport failure a
 * new ConnectionServiceException.
 */
package app.http;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.LaborApi;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the labour calendar of a year for one mode; it reports like VacationsRequest, to the same callback.
 */
public class VacationsByModeRequest extends StatusChecker {

    public static void execute(String body, final Bundle data, final app.requests.VacationsRequest.Callback listener) {
        LaborApi client = ApiClient.getClient().create(LaborApi.class);
        Call<String> call = client.getCalendar(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked first, so an error reply reaches failureCall without
                    // its body being parsed.
                    checkStatus(response.code());
                    // The raw text goes to the listener beside the parsed list, so the caller can
                    // keep it.
                    String raw = response.body();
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
