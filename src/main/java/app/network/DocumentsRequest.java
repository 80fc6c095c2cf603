package app.network;

import android.os.Bundle;

import api.DocumentApi;
import app.http.ErrorCallback;
import app.http.StatusChecker;
import app.model.DocumentsResponse;
import app.util.JsonResponseParser;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the documents of one documentary category. The reply goes to the callback parsed and as
 * raw text (which the caller caches), with the extras sent.
 */
public class DocumentsRequest extends StatusChecker {

    public interface Callback extends ErrorCallback {
        /**
         * The extras are the ones given to send, unchanged. The body is the same text the response
         * was parsed from.
         */
        void onResponse(DocumentsResponse response, Bundle extras, String body);
    }

    public static void send(String body, final Bundle extras, final Callback listener) {
        DocumentApi client = ApiClient.getClient().create(DocumentApi.class);
        Call<String> call = client.advancedDocuments(ApiClient.createJsonBody(body));
        call.enqueue(new RequestCallback() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                try {
                    // The status is checked before the body is read, so an error reply is never
                    // parsed.
                    checkStatus(response.code());
                    String body = response.body();
                    // Parsed before the listener runs, so a parse error means onResponse is never
                    // called.
                    DocumentsResponse result = JsonResponseParser.parseDocuments(body);
                    listener.onResponse(result, extras, body);
                } catch (HappyException exception) {
                    listener.failureCall(exception);
                }
            }

            @Override
            public void onError(Call<String> call, Throwable throwable) {
                // With no reply, the cause is dropped and every transport failure comes back as
                // ConnectionServiceException.
                listener.failureCall(new ConnectionServiceException());
            }
        });
    }
}
