/*
 * Sends a JSON body to the user-verification endpoint and reports the result through Callback,
 * which adds onUserVerified to the ErrorCallback methods. request builds the client, enqueues the
 * call and returns at once, so the outcome arrives later in onSuccess or onError. The Bundle is
 * never read here; it is only carried through so that the caller gets its own data back on
 * success.
 */
package documents;

import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import api.DigitalSignApi;
import app.data.ApiResponse;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.network.ApiClient;
import app.network.RequestCallback;
import app.util.JsonResponseParser;
import model.RequestResponse;
import model.TypeTicketResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Verifies the user (with the hashed pin) before a confidential document is downloaded; the bundle comes back to the callback.
 */
public class DocumentRequestService extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onUserVerified(Bundle data);
    }
    public static void request(String body, final Bundle data, final Callback listener) {
        DigitalSignApi client = ApiClient.getClient().create(DigitalSignApi.class);
        Call<String> call = client.verifiedInfoUser(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // Any HappyException from the status check or from parsing the reply lands in
                    // the catch below, so onUserVerified runs only when both pass.
                    checkStatus(response.code());
                    // The parsed value is not used; nothing from the reply reaches the listener,
                    // only the caller's bundle.
                    JsonResponseParser.parseStatusResponse(response.body());
                    listener.onUserVerified(data);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // The throwable is dropped; every transport failure reaches the listener as a new
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
