/*
 * Posts a user's comment on an expense to the user-action endpoint and reports through
 * CommentListener. send enqueues the call and returns at once. A successful reply is parsed into a
 * DocumentsResponse and passed with the untouched extras and the reply text. A status or parse
 * error, or a transport failure, goes to failureCall.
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
 * Sends the user's comment on an expense; the updated expense, the extras and the raw reply go back.
 */
public class ExpenseCommentApi extends StatusChecker {

    public interface CommentListener extends ErrorCallback {
        void onExpenseSaved(DocumentsResponse response, Bundle extras, String body);
    }

    public static void send(String body, final Bundle extras, final CommentListener listener) {
        ExpenseApi client = ApiClient.getClient().create(ExpenseApi.class);
        Call<String> call = client.expenseUserAction(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // Keeping the text in raw means the string that is parsed is the same one
                    // handed back for the caller to keep.
                    String raw = response.body();
                    listener.onExpenseSaved(JsonResponseParser.parseDocuments(raw), extras, raw);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Every transport error is replaced by a fresh ConnectionServiceException, so the
                // throwable's details are lost.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
