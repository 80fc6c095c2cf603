/*
 * Posts a PIN check to the digital-sign status endpoint and answers with the caller's extras,
 * unchanged, on either outcome. A reply that passes both the status check and the status parse
 * leads to onSecurityPinValidated. A HappyException or a transport failure leads to
 * onDocumentFailed with the same extras.
 */
package upload;

import android.os.Bundle;
import api.DigitalSignApi;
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
 * Checks the security PIN of a confidential document; the document comes back in the extras.
 */
public class AlertsControllerImpl extends StatusChecker {

    public interface Callback extends ErrorCallback {
        void onSecurityPinValidated(Bundle bundle);

        /**
         * Failures here come with the extras, so the caller knows which document's check failed.
         */
        void onDocumentFailed(Bundle data, HappyException e);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        DigitalSignApi client = ApiClient.getClient().create(DigitalSignApi.class);
        Call<String> call = client.checkSignStatus(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    checkStatus(response.code());
                    // This local hides the request body parameter of execute.
                    String body = response.body();
                    // The parsed result is not kept; the outcome depends only on whether this
                    // throws.
                    JsonResponseParser.parseStatusResponse(body);
                    listener.onSecurityPinValidated(extras);
                } catch (HappyException exception) {
                    listener.onDocumentFailed(extras, exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                listener.onDocumentFailed(extras, new ConnectionServiceException());
            }
        });
    }
}
