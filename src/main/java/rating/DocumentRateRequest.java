/*
 * Posts a document rating and hands the parsed status reply to the caller. The HTTP code is
 * checked first. A HappyException from that check or from parsing goes to failureCall. A transport
 * failure also reaches failureCall, as a new ConnectionServiceException.
 */
package rating;

import android.os.Bundle;
import api.DocumentApi;
import app.data.ApiResponse;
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
 * Rates a document.
 */
public class DocumentRateRequest extends StatusChecker {

    public interface RateCallback extends ErrorCallback {
        void onDocumentRateSuccess(ApiResponse response);
    }

    public static void send(String body, final RateCallback listener) {
        final Bundle extras = new Bundle();
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        Call<String> call = client.documentItem(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    ApiResponse result = JsonResponseParser.parseStatusResponse(body);
                    // The result is passed on whatever its status flag says, so reading isStatusOk
                    // is left to the caller.
                    listener.onDocumentRateSuccess(result);
                } catch (HappyException exception) {
                    // This catch covers both checkStatus and parseStatusResponse, so a failing
                    // code and an unreadable body end up in the same place.
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The Throwable is not passed on, so every transport problem looks the same to the
                // caller.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
