/*
 * Posts a JSON body to one of two endpoints, add document or add expense, and sends both through
 * one shared callback. A reply is first checked by its HTTP status, then its body is parsed into
 * an ApiResponse for onSaveSuccess. A HappyException from either step goes to failureCall. A
 * network failure also goes to failureCall, wrapped as a ConnectionServiceException.
 */
package webapi;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.DocumentApi;
import api.ExpenseApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Adds a document to a documentary category (create, ExpenseCreateModel) or an expense
 * (createExpense, the expense form); the reply's status goes back to the listener.
 */
public class ExpenseCreateApi extends StatusChecker {

    public interface ResponseListener extends ErrorCallback {
        void onSaveSuccess(ApiResponse response);
    }

    public static void create(String body, final ResponseListener listener) {
        send(ApiClient.getClient().create(DocumentApi.class).addDocument(ApiClient.createJsonBody(body)), listener);
    }

    public static void createExpense(String body, final ResponseListener listener) {
        send(ApiClient.getClient().create(ExpenseApi.class).addExpense(ApiClient.createJsonBody(body)), listener);
    }

    /**
     * Enqueues the call, so both public methods return before any reply arrives; the listener is
     * the only place the outcome can be seen.
     */
    private static void send(Call<String> call, final ResponseListener listener) {
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // If checkStatus throws, the body is never parsed and onSaveSuccess is
                    // skipped.
                    checkStatus(response.code());
                    listener.onSaveSuccess(JsonResponseParser.parseStatusResponse(response.body()));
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
