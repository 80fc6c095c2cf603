/*
 * Sends a manager's action on an expense as a JSON body and reports the result through
 * UpdateListener. update enqueues the call and returns immediately. On success the reply is parsed
 * into a DocumentsResponse and handed on with the caller's extras, unchanged, and the unparsed
 * reply text. Any failure goes to failureCall instead.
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
 * Changes an expense's status with a comment (a manager action); the updated expense, the extras and the raw reply go back.
 */
public class DocumentsFolderProvider extends StatusChecker {

    public interface UpdateListener extends ErrorCallback {
        void onItemSaved(DocumentsResponse response, Bundle extras, String body);
    }

    public static void update(String body, final Bundle extras, final UpdateListener listener) {
        ExpenseApi client = ApiClient.getClient().create(ExpenseApi.class);
        Call<String> call = client.expenseManagerAction(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // The body is read once into raw, so the same text is both parsed and passed
                    // back to the listener.
                    String raw = response.body();
                    listener.onItemSaved(JsonResponseParser.parseDocuments(raw), extras, raw);
                } catch (HappyException exception) {
                    // A HappyException from either the status check or parseDocuments ends here,
                    // so onItemSaved is skipped.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The cause is not passed on; the listener only sees a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
