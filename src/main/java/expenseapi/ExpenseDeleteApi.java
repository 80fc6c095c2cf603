/*
 * Removes an expense by posting a JSON body to the expense API and passes the parsed status reply
 * to DeleteListener. delete enqueues the call and returns straight away. Unlike the other expense
 * calls, it carries no Bundle and gives back no raw text, only the ApiResponse.
 */
package expenseapi;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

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
 * Removes an expense; the reply's status goes back to the listener.
 */
public class ExpenseDeleteApi extends StatusChecker {

    public interface DeleteListener extends ErrorCallback {
        void onStatusResult(ApiResponse response);
    }

    public static void delete(String body, final DeleteListener listener) {
        ExpenseApi client = ApiClient.getClient().create(ExpenseApi.class);
        Call<String> call = client.removeExpense(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // onStatusResult is reached only if checkStatus and parseStatusResponse both
                    // complete without a HappyException.
                    listener.onStatusResult(JsonResponseParser.parseStatusResponse(response.body()));
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // Connection failures always arrive as a new ConnectionServiceException, whatever
                // the throwable was.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
