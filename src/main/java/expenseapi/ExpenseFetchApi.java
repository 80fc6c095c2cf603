/*
 * Requests one expense with a JSON body and reports through FetchListener. fetch enqueues the call
 * and returns immediately. On success the reply is parsed into a DocumentsResponse and delivered
 * with the caller's extras, untouched, and the reply text. Failures of the status check or the
 * parse, and transport errors, go to failureCall.
 */
package expenseapi;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.ExpenseApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.DocumentsResponse;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one expense; the parsed expense, the extras (id, cached text, user) and the raw reply go back, so the caller can cache the reply.
 */
public class ExpenseFetchApi extends StatusChecker {

    public interface FetchListener extends ErrorCallback {
        void onExpenseUpdated(DocumentsResponse response, Bundle extras, String body);
    }

    public static void fetch(String body, final Bundle extras, final FetchListener listener) {
        ExpenseApi client = ApiClient.getClient().create(ExpenseApi.class);
        Call<String> call = client.expense(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The reply is read once and used twice: it is parsed here and also given back
                    // as raw text.
                    String raw = response.body();
                    listener.onExpenseUpdated(JsonResponseParser.parseDocuments(raw), extras, raw);
                } catch (HappyException exception) {
                    // Because the parse happens inside the try, a reply that cannot be parsed is
                    // reported here and never reaches onExpenseUpdated.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is discarded in favour of a new ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
