/*
 * Downloads a ticket document as raw bytes and returns them with the caller's extras. Every
 * failure also returns the extras, so the caller can match either outcome to its request. The
 * reply is not a String and no StatusChecker is used. Success means Retrofit's isSuccessful, a 2xx
 * code, plus a non-null body.
 */
package requests;

import android.os.Bundle;
import api.TicketApi;
import app.http.ErrorCallback;
import app.network.ApiClient;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import java.io.IOException;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Downloads a document of a ticket; its bytes, or the failure, come back with the caller's extras.
 */
public class DocumentDownloadRequest {

    public interface Callback extends ErrorCallback {
        void saveDocument(byte[] decodedArray, Bundle data);

        /**
         * Every failure in this class arrives here, not at failureCall, and always as a
         * ConnectionServiceException.
         */
        void onDocumentFailed(Bundle data, HappyException e);
    }

    public static void execute(String body, final Bundle extras, final Callback listener) {
        TicketApi client = ApiClient.getClient().create(TicketApi.class);
        Call<ResponseBody> call = client.getDocument(ApiClient.createJsonBody(body));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A 2xx reply with no body counts as a failure, just like an error code.
                    if (response.isSuccessful() && response.body() != null) {
                        // bytes() reads the whole body into memory at once. An IOException while
                        // reading goes to the catch below.
                        listener.saveDocument(response.body().bytes(), extras);
                    } else {
                        // The HTTP code, for example 404 or 500, is not passed on. The caller gets
                        // the same exception type as for a read error or a lost connection.
                        listener.onDocumentFailed(extras, new ConnectionServiceException());
                    }
                } catch (IOException e) {
                    listener.onDocumentFailed(extras, new ConnectionServiceException());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onDocumentFailed(extras, new ConnectionServiceException());
            }
        });
    }
}
