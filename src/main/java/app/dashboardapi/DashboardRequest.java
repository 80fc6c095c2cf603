/*
 * Posts one JSON body to ExpenseApi.resume and gives the Listener the ExpensesSettings parsed from
 * the reply, along with the caller's unchanged Bundle and the reply text itself. A parse error
 * reaches failureCall as the HappyException itself, and a transport failure reaches it as a new
 * ConnectionServiceException. The extras are passed only on success.
 */
package app.dashboardapi;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ExpenseApi;
import app.model.ExpensesSettings;
import app.network.ApiClient;
import app.util.JsonResponseParser;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the expenses summary of the dashboard and hands it over with the caller's extras and the
 * raw reply.
 */
public class DashboardRequest {
    public interface Listener {
        void onDashboardLoaded(ExpensesSettings dashboard, Bundle extras, String rawResponse);

        void failureCall(HappyException exception);
    }

    public static void execute(String body, final Bundle extras, final Listener listener) {
        ExpenseApi api = ApiClient.getClient().create(ExpenseApi.class);
        api.resume(ApiClient.createJsonBody(body)).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // body() is read twice and returns the same stored string both times, so the
                    // parsed object and the raw text always describe one reply, and both are null
                    // together.
                    listener.onDashboardLoaded(JsonResponseParser.parseExpensesSettings(response.body()), extras, response.body());
                } catch (HappyException e) {
                    listener.failureCall(e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
